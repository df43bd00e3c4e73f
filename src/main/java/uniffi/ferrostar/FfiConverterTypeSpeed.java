/*
 * Encodes a Speed as its value, a double, followed by its optional accuracy, using
 * FfiConverterDouble and FfiConverterOptionalDouble. The size is the sum of the two field sizes,
 * and read takes the fields back in the same order that write emits them.
 */
package uniffi.ferrostar;

import kotlin.jvm.internal.Intrinsics;

import java.nio.ByteBuffer;

public final class FfiConverterTypeSpeed implements FfiConverterRustBuffer<Speed> {
   public static final FfiConverterTypeSpeed INSTANCE = new FfiConverterTypeSpeed();

   private FfiConverterTypeSpeed() {
   }

   @Override
   public long allocationSize_I7RO_PI(Speed value) {
      Intrinsics.checkNotNullParameter(value, "value");
      // Both fields must be counted; leaving one out would make the computed size smaller than
      // what write puts into the buffer.
      return FfiConverterDouble.INSTANCE.allocationSize_I7RO_PI_2(value.getValue()) + FfiConverterOptionalDouble.INSTANCE.allocationSize_I7RO_PI(value.getAccuracy());
   }

   @Override
   public Speed liftFromRustBuffer(RustBuffer.ByValue rbuf) {
      return FfiConverterRustBuffer.super.liftFromRustBuffer(rbuf);
   }

   @Override
   public RustBuffer.ByValue lowerIntoRustBuffer(Speed value) {
      return FfiConverterRustBuffer.super.lowerIntoRustBuffer(value);
   }

   @Override
   public Speed read(ByteBuffer buf) {
      Intrinsics.checkNotNullParameter(buf, "buf");
      // The double is read before the optional accuracy because arguments are evaluated left to
      // right, which keeps read in step with write.
      return new Speed(FfiConverterDouble.INSTANCE.read(buf), FfiConverterOptionalDouble.INSTANCE.read(buf));
   }

   @Override
   public void write(Speed value, ByteBuffer buf) {
      Intrinsics.checkNotNullParameter(value, "value");
      Intrinsics.checkNotNullParameter(buf, "buf");
      FfiConverterDouble.INSTANCE.write(value.getValue(), buf);
      // The accuracy goes after the value; read relies on this order.
      FfiConverterOptionalDouble.INSTANCE.write(value.getAccuracy(), buf);
   }

   @Override
   public Speed lift(RustBuffer.ByValue value) {
      return FfiConverterRustBuffer.super.lift(value);
   }

   @Override
   public RustBuffer.ByValue lower(Speed value) {
      return FfiConverterRustBuffer.super.lower(value);
   }
}
