/*
 * Carries a nullable Double inside a RustBuffer, adding a presence tag in front of
 * FfiConverterDouble's eight-byte form.
 */
package uniffi.ferrostar;

import java.nio.ByteBuffer;

/**
 * Optional Double: tag byte 0 for null, or 1 followed by the FfiConverterDouble encoding.
 */
public final class FfiConverterOptionalDouble implements FfiConverterRustBuffer<Double> {
    public static final FfiConverterOptionalDouble INSTANCE = new FfiConverterOptionalDouble();

    private FfiConverterOptionalDouble() {
    }

    @Override
    public Double read(ByteBuffer buf) {
        // Any nonzero tag counts as present.
        return buf.get() == 0 ? null : FfiConverterDouble.INSTANCE.read(buf);
    }

    @Override
    public long allocationSize_I7RO_PI(Double value) {
        // Null takes 1 byte and a present value takes 1 + 8 = 9.
        return value == null ? 1L : 1L + FfiConverterDouble.INSTANCE.allocationSize_I7RO_PI(value);
    }

    @Override
    public void write(Double value, ByteBuffer buf) {
        // The tag goes first because read uses it to decide whether eight more bytes follow.
        if (value == null) {
            buf.put((byte) 0);
        } else {
            buf.put((byte) 1);
            FfiConverterDouble.INSTANCE.write(value, buf);
        }
    }
}
