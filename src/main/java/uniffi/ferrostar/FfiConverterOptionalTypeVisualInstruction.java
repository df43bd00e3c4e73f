/*
 * Writes and reads an optional VisualInstruction as a presence byte followed, when present, by the
 * FfiConverterTypeVisualInstruction bytes. INSTANCE is the only object of this class, since the
 * constructor is private.
 */
package uniffi.ferrostar;

import java.nio.ByteBuffer;

public final class FfiConverterOptionalTypeVisualInstruction implements FfiConverterRustBuffer<VisualInstruction> {
    public static final FfiConverterOptionalTypeVisualInstruction INSTANCE = new FfiConverterOptionalTypeVisualInstruction();

    private FfiConverterOptionalTypeVisualInstruction() {
    }

    @Override
    public long allocationSize_I7RO_PI(VisualInstruction visualInstruction) {
        if (visualInstruction == null) {
            return 1L;
        }
        // The size is the inner converter's size plus one tag byte; null needs only the tag.
        return FfiConverterTypeVisualInstruction.INSTANCE.allocationSize_I7RO_PI(visualInstruction) + 1;
    }

    @Override
    public VisualInstruction read(ByteBuffer byteBuffer) {
        return byteBuffer.get() == 0 ? null : FfiConverterTypeVisualInstruction.INSTANCE.read(byteBuffer);
    }

    @Override
    public void write(VisualInstruction visualInstruction, ByteBuffer byteBuffer) {
        if (visualInstruction == null) {
            byteBuffer.put((byte) 0);
            return;
        }
        byteBuffer.put((byte) 1);
        // The payload is delegated only after the 1 tag has been placed.
        FfiConverterTypeVisualInstruction.INSTANCE.write(visualInstruction, byteBuffer);
    }
}
