/*
 * Converts VisualInstructionContent to and from the Rust buffer layout. Its fields are required
 * text, an optional maneuver type and modifier, an optional UShort for roundabout exit degrees, an
 * optional sequence of lane info and a required sequence of exit-number strings. Each field goes
 * through its own converter in one fixed order shared by read, write and allocationSize.
 * FfiConverterTypeVisualInstruction calls this converter for each content block it carries.
 */
package uniffi.ferrostar;

import kotlin.jvm.internal.Intrinsics;

import java.nio.ByteBuffer;

public final class FfiConverterTypeVisualInstructionContent implements FfiConverterRustBuffer<VisualInstructionContent> {
   public static final FfiConverterTypeVisualInstructionContent INSTANCE;

   private FfiConverterTypeVisualInstructionContent() {
   }

   @Override
   public long allocationSize_I7RO_PI(VisualInstructionContent value) {
      Intrinsics.checkNotNullParameter(value, "value");
      // Text and exit numbers are sized with non-optional converters. Lane info is an optional
      // wrapped around a sequence, so an absent lane list and an empty one are distinct values of
      // that field.
      return FfiConverterString.INSTANCE.allocationSize_I7RO_PI(value.getText())
         + FfiConverterOptionalTypeManeuverType.INSTANCE.allocationSize_I7RO_PI(value.getManeuverType())
         + FfiConverterOptionalTypeManeuverModifier.INSTANCE.allocationSize_I7RO_PI(value.getManeuverModifier())
         + FfiConverterOptionalUShort.INSTANCE.allocationSize_I7RO_PI(value.getRoundaboutExitDegrees_XRpZGF0())
         + FfiConverterOptionalSequenceTypeLaneInfo.INSTANCE.allocationSize_I7RO_PI(value.getLaneInfo())
         + FfiConverterSequenceString.INSTANCE.allocationSize_I7RO_PI(value.getExitNumbers());
   }

   @Override
   public VisualInstructionContent lift(RustBuffer.ByValue value) {
      return FfiConverterRustBuffer.super.lift(value);
   }

   @Override
   public VisualInstructionContent liftFromRustBuffer(RustBuffer.ByValue value) {
      return FfiConverterRustBuffer.super.liftFromRustBuffer(value);
   }

   @Override
   public RustBuffer.ByValue lower(VisualInstructionContent value) {
      return FfiConverterRustBuffer.super.lower(value);
   }

   @Override
   public RustBuffer.ByValue lowerIntoRustBuffer(VisualInstructionContent value) {
      return FfiConverterRustBuffer.super.lowerIntoRustBuffer(value);
   }

   @Override
   public VisualInstructionContent read(ByteBuffer buf) {
      Intrinsics.checkNotNullParameter(buf, "buf");
      // Six fields are decoded in write's order; the trailing null goes to the constructor without
      // consuming any bytes.
      return new VisualInstructionContent(
         FfiConverterString.INSTANCE.read(buf),
         FfiConverterOptionalTypeManeuverType.INSTANCE.read(buf),
         FfiConverterOptionalTypeManeuverModifier.INSTANCE.read(buf),
         FfiConverterOptionalUShort.INSTANCE.read(buf),
         FfiConverterOptionalSequenceTypeLaneInfo.INSTANCE.read(buf),
         FfiConverterSequenceString.INSTANCE.read(buf),
         null
      );
   }

   @Override
   public void write(VisualInstructionContent value, ByteBuffer buf) {
      Intrinsics.checkNotNullParameter(value, "value");
      Intrinsics.checkNotNullParameter(buf, "buf");
      FfiConverterString.INSTANCE.write(value.getText(), buf);
      FfiConverterOptionalTypeManeuverType.INSTANCE.write(value.getManeuverType(), buf);
      FfiConverterOptionalTypeManeuverModifier.INSTANCE.write(value.getManeuverModifier(), buf);
      FfiConverterOptionalUShort.INSTANCE.write(value.getRoundaboutExitDegrees_XRpZGF0(), buf);
      FfiConverterOptionalSequenceTypeLaneInfo.INSTANCE.write(value.getLaneInfo(), buf);
      // Exit numbers come last, so their bytes end each content record and sit directly before
      // whatever the enclosing instruction writes next.
      FfiConverterSequenceString.INSTANCE.write(value.getExitNumbers(), buf);
   }

   static {
      FfiConverterTypeVisualInstructionContent instance = new FfiConverterTypeVisualInstructionContent();
      INSTANCE = instance;
   }
}
