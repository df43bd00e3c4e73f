/*
 * Passes a StepAdvanceCondition across as a 64-bit handle rather than by its contents. lower asks
 * the object for a cloned handle, lift wraps a received handle in a new StepAdvanceCondition, and
 * read and write move that handle as a single long in the buffer.
 */
package uniffi.ferrostar;

import kotlin.jvm.internal.Intrinsics;

import java.nio.ByteBuffer;

public final class FfiConverterTypeStepAdvanceCondition implements FfiConverter<StepAdvanceCondition, Long> {
   public static final FfiConverterTypeStepAdvanceCondition INSTANCE = new FfiConverterTypeStepAdvanceCondition();

   private FfiConverterTypeStepAdvanceCondition() {
   }

   @Override
   public long allocationSize_I7RO_PI(StepAdvanceCondition value) {
      Intrinsics.checkNotNullParameter(value, "value");
      // The size is always 8, the width of the long that write puts, whatever the value.
      return 8L;
   }

   @Override
   public StepAdvanceCondition lift(Long value) {
      // Unboxes the Long and forwards it to the primitive overload, so both lift paths build the
      // object the same way.
      return lift(value.longValue());
   }

   public StepAdvanceCondition lift(long value) {
      return new StepAdvanceCondition(UniffiWithHandle.INSTANCE, value);
   }

   @Override
   public StepAdvanceCondition liftFromRustBuffer(RustBuffer.ByValue rbuf) {
      return FfiConverter.super.liftFromRustBuffer(rbuf);
   }

   @Override
   public Long lower(StepAdvanceCondition value) {
      Intrinsics.checkNotNullParameter(value, "value");
      // Each call returns a handle from uniffiCloneHandle, so every lower or write produces a
      // fresh clone from the object.
      return value.uniffiCloneHandle();
   }

   @Override
   public RustBuffer.ByValue lowerIntoRustBuffer(StepAdvanceCondition value) {
      return FfiConverter.super.lowerIntoRustBuffer(value);
   }

   @Override
   public StepAdvanceCondition read(ByteBuffer buf) {
      Intrinsics.checkNotNullParameter(buf, "buf");
      // read consumes exactly 8 bytes and lifts them, the reverse of write below.
      return lift(buf.getLong());
   }

   @Override
   public void write(StepAdvanceCondition value, ByteBuffer buf) {
      Intrinsics.checkNotNullParameter(value, "value");
      Intrinsics.checkNotNullParameter(buf, "buf");
      buf.putLong(lower(value).longValue());
   }
}
