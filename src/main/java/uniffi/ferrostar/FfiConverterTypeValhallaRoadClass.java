/*
 * Encodes a ValhallaRoadClass as one 4-byte int holding the variant's ordinal plus one, and
 * decodes by subtracting one and indexing values(). The fixed size reported by allocationSize
 * equals what putInt writes.
 */
package uniffi.ferrostar;

import kotlin.jvm.internal.Intrinsics;

import java.nio.ByteBuffer;

public final class FfiConverterTypeValhallaRoadClass implements FfiConverterRustBuffer<ValhallaRoadClass> {
   public static final FfiConverterTypeValhallaRoadClass INSTANCE;

   private FfiConverterTypeValhallaRoadClass() {
   }

   @Override
   public long allocationSize_I7RO_PI(ValhallaRoadClass value) {
      Intrinsics.checkNotNullParameter(value, "value");
      // Constant because every variant is one int, whichever it is.
      return 4L;
   }

   @Override
   public ValhallaRoadClass lift(RustBuffer.ByValue value) {
      return FfiConverterRustBuffer.super.lift(value);
   }

   @Override
   public ValhallaRoadClass liftFromRustBuffer(RustBuffer.ByValue value) {
      return FfiConverterRustBuffer.super.liftFromRustBuffer(value);
   }

   @Override
   public RustBuffer.ByValue lower(ValhallaRoadClass value) {
      return FfiConverterRustBuffer.super.lower(value);
   }

   @Override
   public RustBuffer.ByValue lowerIntoRustBuffer(ValhallaRoadClass value) {
      return FfiConverterRustBuffer.super.lowerIntoRustBuffer(value);
   }

   @Override
   public ValhallaRoadClass read(ByteBuffer buf) {
      Intrinsics.checkNotNullParameter(buf, "buf");

      // Enum variants are encoded as 1-based ordinals.
      try {
         // A stored 1 selects values()[0]. A stored 0 gives index -1, and any number above the
         // count of constants is also out of range; both raise an array index error, which is
         // caught below. Reordering the enum constants changes which variant each number maps to.
         return ValhallaRoadClass.values()[buf.getInt() - 1];
      } catch (IndexOutOfBoundsException e) {
         throw new RuntimeException("invalid enum value, something is very wrong!!", e);
      }
   }

   @Override
   public void write(ValhallaRoadClass value, ByteBuffer buf) {
      Intrinsics.checkNotNullParameter(value, "value");
      Intrinsics.checkNotNullParameter(buf, "buf");
      // The +1 mirrors the -1 in read, so the first declared constant is written as 1.
      buf.putInt(value.ordinal() + 1);
   }

   static {
      FfiConverterTypeValhallaRoadClass instance = new FfiConverterTypeValhallaRoadClass();
      INSTANCE = instance;
   }
}
