/*
 * Encodes a SpokenInstruction that may be null as one tag byte, 0 for absent and 1 for present,
 * followed only when present by the bytes of FfiConverterTypeSpokenInstruction. The size, read and
 * write methods share this layout, so the tag must come first on both sides.
 */
package uniffi.ferrostar;

import java.nio.ByteBuffer;

public final class FfiConverterOptionalTypeSpokenInstruction implements FfiConverterRustBuffer<SpokenInstruction> {
    public static final FfiConverterOptionalTypeSpokenInstruction INSTANCE = new FfiConverterOptionalTypeSpokenInstruction();

    private FfiConverterOptionalTypeSpokenInstruction() {
    }

    @Override
    public long allocationSize_I7RO_PI(SpokenInstruction spokenInstruction) {
        if (spokenInstruction == null) {
            return 1L;
        }
        // Adds the tag byte to the inner size, so a 20-byte payload needs 21.
        return FfiConverterTypeSpokenInstruction.INSTANCE.allocationSize_I7RO_PI(spokenInstruction) + 1;
    }

    @Override
    public SpokenInstruction read(ByteBuffer byteBuffer) {
        return byteBuffer.get() == 0 ? null : FfiConverterTypeSpokenInstruction.INSTANCE.read(byteBuffer);
    }

    @Override
    public void write(SpokenInstruction spokenInstruction, ByteBuffer byteBuffer) {
        if (spokenInstruction == null) {
            byteBuffer.put((byte) 0);
            return;
        }
        byteBuffer.put((byte) 1);
        FfiConverterTypeSpokenInstruction.INSTANCE.write(spokenInstruction, byteBuffer);
    }
}
