/*
 * Converts a SpokenInstruction to and from a byte layout of four fields in this order: text,
 * optional SSML, trigger distance as a double, then the utterance id through the UUID converter.
 * allocationSize_I7RO_PI adds the four field sizes so the buffer fits what write emits. read takes
 * the fields back in the same order to call the constructor.
 */
package uniffi.ferrostar;

import kotlin.jvm.internal.Intrinsics;

import java.nio.ByteBuffer;

public final class FfiConverterTypeSpokenInstruction implements FfiConverterRustBuffer<SpokenInstruction> {
   public static final FfiConverterTypeSpokenInstruction INSTANCE = new FfiConverterTypeSpokenInstruction();

   private FfiConverterTypeSpokenInstruction() {
   }

   @Override
   public long allocationSize_I7RO_PI(SpokenInstruction value) {
      Intrinsics.checkNotNullParameter(value, "value");
      // Each of the four fields must be counted; omitting one would make the size smaller than
      // what write emits.
      return FfiConverterString.INSTANCE.allocationSize_I7RO_PI(value.getText()) + FfiConverterOptionalString.INSTANCE.allocationSize_I7RO_PI(value.getSsml()) + FfiConverterDouble.INSTANCE.allocationSize_I7RO_PI_2(value.getTriggerDistanceBeforeManeuver()) + FfiConverterTypeUuid.INSTANCE.allocationSize_I7RO_PI(value.getUtteranceId());
   }

   @Override
   public SpokenInstruction liftFromRustBuffer(RustBuffer.ByValue rbuf) {
      return FfiConverterRustBuffer.super.liftFromRustBuffer(rbuf);
   }

   @Override
   public RustBuffer.ByValue lowerIntoRustBuffer(SpokenInstruction value) {
      return FfiConverterRustBuffer.super.lowerIntoRustBuffer(value);
   }

   @Override
   public SpokenInstruction read(ByteBuffer buf) {
      Intrinsics.checkNotNullParameter(buf, "buf");
      // The four reads run left to right as constructor arguments, so their order is the byte
      // order and must match write.
      return new SpokenInstruction(FfiConverterString.INSTANCE.read(buf), FfiConverterOptionalString.INSTANCE.read(buf), FfiConverterDouble.INSTANCE.read(buf), FfiConverterTypeUuid.INSTANCE.read(buf));
   }

   @Override
   public void write(SpokenInstruction value, ByteBuffer buf) {
      Intrinsics.checkNotNullParameter(value, "value");
      Intrinsics.checkNotNullParameter(buf, "buf");
      FfiConverterString.INSTANCE.write(value.getText(), buf);
      FfiConverterOptionalString.INSTANCE.write(value.getSsml(), buf);
      FfiConverterDouble.INSTANCE.write(value.getTriggerDistanceBeforeManeuver(), buf);
      // The utterance id is written last, after the trigger distance, matching the last argument
      // read decodes.
      FfiConverterTypeUuid.INSTANCE.write(value.getUtteranceId(), buf);
   }

   @Override
   public SpokenInstruction lift(RustBuffer.ByValue value) {
      return FfiConverterRustBuffer.super.lift(value);
   }

   @Override
   public RustBuffer.ByValue lower(SpokenInstruction value) {
      return FfiConverterRustBuffer.super.lower(value);
   }
}
