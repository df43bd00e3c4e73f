/*
 * Serializes a SerializableNavState as its trip state followed by its step-advance condition, each
 * handled by that field's own singleton converter. allocationSize_I7RO_PI adds the two field
 * sizes, write emits the fields in that order, and read takes them back in the same order to
 * rebuild the object, so these three methods must change together. The RustBuffer-level methods
 * pass straight through to the interface defaults.
 */
package uniffi.ferrostar;

import kotlin.jvm.internal.Intrinsics;

import java.nio.ByteBuffer;

public final class FfiConverterTypeSerializableNavState implements FfiConverterRustBuffer<SerializableNavState> {
   public static final FfiConverterTypeSerializableNavState INSTANCE = new FfiConverterTypeSerializableNavState();

   private FfiConverterTypeSerializableNavState() {
   }

   @Override
   public long allocationSize_I7RO_PI(SerializableNavState value) {
      Intrinsics.checkNotNullParameter(value, "value");
      return FfiConverterTypeTripState.INSTANCE.allocationSize_I7RO_PI(value.getTripState()) + FfiConverterTypeSerializableStepAdvanceCondition.INSTANCE.allocationSize_I7RO_PI(value.getStepAdvanceCondition());
   }

   @Override
   public SerializableNavState liftFromRustBuffer(RustBuffer.ByValue rbuf) {
      return FfiConverterRustBuffer.super.liftFromRustBuffer(rbuf);
   }

   @Override
   public RustBuffer.ByValue lowerIntoRustBuffer(SerializableNavState value) {
      return FfiConverterRustBuffer.super.lowerIntoRustBuffer(value);
   }

   @Override
   public SerializableNavState read(ByteBuffer buf) {
      Intrinsics.checkNotNullParameter(buf, "buf");
      // Java evaluates constructor arguments left to right, so the trip state is read before the
      // condition, matching the order used in write.
      return new SerializableNavState(FfiConverterTypeTripState.INSTANCE.read(buf), FfiConverterTypeSerializableStepAdvanceCondition.INSTANCE.read(buf));
   }

   @Override
   public void write(SerializableNavState value, ByteBuffer buf) {
      Intrinsics.checkNotNullParameter(value, "value");
      Intrinsics.checkNotNullParameter(buf, "buf");
      // These two lines define the byte layout; swapping them would make read take condition bytes
      // as trip-state bytes.
      FfiConverterTypeTripState.INSTANCE.write(value.getTripState(), buf);
      FfiConverterTypeSerializableStepAdvanceCondition.INSTANCE.write(value.getStepAdvanceCondition(), buf);
   }

   @Override
   public SerializableNavState lift(RustBuffer.ByValue value) {
      return FfiConverterRustBuffer.super.lift(value);
   }

   @Override
   public RustBuffer.ByValue lower(SerializableNavState value) {
      return FfiConverterRustBuffer.super.lower(value);
   }
}
