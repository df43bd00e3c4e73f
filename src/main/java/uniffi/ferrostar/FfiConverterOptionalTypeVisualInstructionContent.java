/*
 * Optional VisualInstructionContent values cross the buffer as one tag byte, 0 when null and 1
 * otherwise, with FfiConverterTypeVisualInstructionContent writing or reading the value bytes
 * after a 1. The three methods agree on this layout, so changing one means changing the others.
 */
package uniffi.ferrostar;

import java.nio.ByteBuffer;

public final class FfiConverterOptionalTypeVisualInstructionContent implements FfiConverterRustBuffer<VisualInstructionContent> {
    public static final FfiConverterOptionalTypeVisualInstructionContent INSTANCE = new FfiConverterOptionalTypeVisualInstructionContent();

    private FfiConverterOptionalTypeVisualInstructionContent() {
    }

    @Override
    public long allocationSize_I7RO_PI(VisualInstructionContent visualInstructionContent) {
        if (visualInstructionContent == null) {
            return 1L;
        }
        return FfiConverterTypeVisualInstructionContent.INSTANCE.allocationSize_I7RO_PI(visualInstructionContent) + 1;
    }

    @Override
    public VisualInstructionContent read(ByteBuffer byteBuffer) {
        // Consumes exactly one byte when the tag is 0; otherwise the inner converter reads on from
        // the next byte.
        return byteBuffer.get() == 0 ? null : FfiConverterTypeVisualInstructionContent.INSTANCE.read(byteBuffer);
    }

    @Override
    public void write(VisualInstructionContent visualInstructionContent, ByteBuffer byteBuffer) {
        if (visualInstructionContent == null) {
            byteBuffer.put((byte) 0);
            return;
        }
        byteBuffer.put((byte) 1);
        FfiConverterTypeVisualInstructionContent.INSTANCE.write(visualInstructionContent, byteBuffer);
    }
}
