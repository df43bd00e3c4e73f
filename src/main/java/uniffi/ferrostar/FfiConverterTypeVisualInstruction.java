/*
 * Converts a VisualInstruction to and from the Rust buffer layout. It holds a required primary
 * content block, optional secondary and sub content blocks, and a double trigger distance. The
 * content blocks go through FfiConverterTypeVisualInstructionContent, directly for the primary
 * block and through its optional wrapper for the other two. One instruction's bytes can therefore
 * hold up to three nested content records, followed by the distance.
 */
package uniffi.ferrostar;

import kotlin.jvm.internal.Intrinsics;

import java.nio.ByteBuffer;

public final class FfiConverterTypeVisualInstruction implements FfiConverterRustBuffer<VisualInstruction> {
   public static final FfiConverterTypeVisualInstruction INSTANCE;

   private FfiConverterTypeVisualInstruction() {
   }

   @Override
   public long allocationSize_I7RO_PI(VisualInstruction value) {
      Intrinsics.checkNotNullParameter(value, "value");
      // The double's size comes from allocationSize_I7RO_PI_2 on FfiConverterDouble rather than
      // the method name used elsewhere. The four terms follow write's order.
      return FfiConverterTypeVisualInstructionContent.INSTANCE.allocationSize_I7RO_PI(value.getPrimaryContent())
         + FfiConverterOptionalTypeVisualInstructionContent.INSTANCE.allocationSize_I7RO_PI(value.getSecondaryContent())
         + FfiConverterOptionalTypeVisualInstructionContent.INSTANCE.allocationSize_I7RO_PI(value.getSubContent())
         + FfiConverterDouble.INSTANCE.allocationSize_I7RO_PI_2(value.getTriggerDistanceBeforeManeuver());
   }

   @Override
   public VisualInstruction lift(RustBuffer.ByValue value) {
      return FfiConverterRustBuffer.super.lift(value);
   }

   @Override
   public VisualInstruction liftFromRustBuffer(RustBuffer.ByValue value) {
      return FfiConverterRustBuffer.super.liftFromRustBuffer(value);
   }

   @Override
   public RustBuffer.ByValue lower(VisualInstruction value) {
      return FfiConverterRustBuffer.super.lower(value);
   }

   @Override
   public RustBuffer.ByValue lowerIntoRustBuffer(VisualInstruction value) {
      return FfiConverterRustBuffer.super.lowerIntoRustBuffer(value);
   }

   @Override
   public VisualInstruction read(ByteBuffer buf) {
      Intrinsics.checkNotNullParameter(buf, "buf");
      // The primary block is read with the non-optional converter, so buf must begin with a full
      // content record. The secondary and sub blocks share one converter and are told apart only
      // by position.
      return new VisualInstruction(
         FfiConverterTypeVisualInstructionContent.INSTANCE.read(buf),
         FfiConverterOptionalTypeVisualInstructionContent.INSTANCE.read(buf),
         FfiConverterOptionalTypeVisualInstructionContent.INSTANCE.read(buf),
         FfiConverterDouble.INSTANCE.read(buf)
      );
   }

   @Override
   public void write(VisualInstruction value, ByteBuffer buf) {
      Intrinsics.checkNotNullParameter(value, "value");
      Intrinsics.checkNotNullParameter(buf, "buf");
      FfiConverterTypeVisualInstructionContent.INSTANCE.write(value.getPrimaryContent(), buf);
      FfiConverterOptionalTypeVisualInstructionContent.INSTANCE.write(value.getSecondaryContent(), buf);
      FfiConverterOptionalTypeVisualInstructionContent.INSTANCE.write(value.getSubContent(), buf);
      // The trigger distance is written after all three content blocks, so its bytes follow
      // however long those nested records turn out to be.
      FfiConverterDouble.INSTANCE.write(value.getTriggerDistanceBeforeManeuver(), buf);
   }

   static {
      FfiConverterTypeVisualInstruction instance = new FfiConverterTypeVisualInstruction();
      INSTANCE = instance;
   }
}
