/*
 * Encodes a ValhallaWaypointPreferredSide as a 4-byte int, its position in declaration order plus
 * one. It decodes by subtracting one and looking the result up in values(); allocationSize is
 * fixed at four to match.
 */
package uniffi.ferrostar;

import kotlin.jvm.internal.Intrinsics;

import java.nio.ByteBuffer;

public final class FfiConverterTypeValhallaWaypointPreferredSide implements FfiConverterRustBuffer<ValhallaWaypointPreferredSide> {
   /**
    * Shared converter, created once by the static block.
    */
   public static final FfiConverterTypeValhallaWaypointPreferredSide INSTANCE;

   private FfiConverterTypeValhallaWaypointPreferredSide() {
   }

   @Override
   public long allocationSize_I7RO_PI(ValhallaWaypointPreferredSide value) {
      Intrinsics.checkNotNullParameter(value, "value");
      return 4L;
   }

   @Override
   public ValhallaWaypointPreferredSide lift(RustBuffer.ByValue value) {
      return FfiConverterRustBuffer.super.lift(value);
   }

   @Override
   public ValhallaWaypointPreferredSide liftFromRustBuffer(RustBuffer.ByValue value) {
      return FfiConverterRustBuffer.super.liftFromRustBuffer(value);
   }

   @Override
   public RustBuffer.ByValue lower(ValhallaWaypointPreferredSide value) {
      return FfiConverterRustBuffer.super.lower(value);
   }

   @Override
   public RustBuffer.ByValue lowerIntoRustBuffer(ValhallaWaypointPreferredSide value) {
      return FfiConverterRustBuffer.super.lowerIntoRustBuffer(value);
   }

   @Override
   public ValhallaWaypointPreferredSide read(ByteBuffer buf) {
      Intrinsics.checkNotNullParameter(buf, "buf");

      // Enum variants are encoded as 1-based ordinals.
      try {
         return ValhallaWaypointPreferredSide.values()[buf.getInt() - 1];
      } catch (IndexOutOfBoundsException e) {
         // An out-of-range number, such as 0 or one past the last constant, surfaces as this
         // RuntimeException with the index error as its cause. A buffer with fewer than four bytes
         // left fails earlier in getInt with a BufferUnderflowException, which is not caught here.
         throw new RuntimeException("invalid enum value, something is very wrong!!", e);
      }
   }

   @Override
   public void write(ValhallaWaypointPreferredSide value, ByteBuffer buf) {
      Intrinsics.checkNotNullParameter(value, "value");
      Intrinsics.checkNotNullParameter(buf, "buf");
      // Because the number comes from declaration order, inserting a constant anywhere but at the
      // end shifts the encoding of every constant after it.
      buf.putInt(value.ordinal() + 1);
   }

   static {
      FfiConverterTypeValhallaWaypointPreferredSide instance = new FfiConverterTypeValhallaWaypointPreferredSide();
      INSTANCE = instance;
   }
}
