/*
 * Converts a nullable Float to and from buffer form; write and allocationSize_I7RO_PI branch on
 * null the same way, so the size counted matches the bytes written.
 */
package uniffi.ferrostar;

import java.nio.ByteBuffer;

/**
 * Optional Float: tag byte 0 for null, or 1 followed by the FfiConverterFloat encoding.
 */
public final class FfiConverterOptionalFloat implements FfiConverterRustBuffer<Float> {
    public static final FfiConverterOptionalFloat INSTANCE = new FfiConverterOptionalFloat();

    private FfiConverterOptionalFloat() {
    }

    @Override
    public Float read(ByteBuffer buf) {
        // Any nonzero tag counts as present, not only 1; a zero tag consumes just that one byte.
        return buf.get() == 0 ? null : FfiConverterFloat.INSTANCE.read(buf);
    }

    @Override
    public long allocationSize_I7RO_PI(Float value) {
        return value == null ? 1L : 1L + FfiConverterFloat.INSTANCE.allocationSize_I7RO_PI(value);
    }

    @Override
    public void write(Float value, ByteBuffer buf) {
        if (value == null) {
            // The tag byte alone, which matches the 1 byte allocationSize_I7RO_PI counts for null.
            buf.put((byte) 0);
        } else {
            buf.put((byte) 1);
            FfiConverterFloat.INSTANCE.write(value, buf);
        }
    }
}
