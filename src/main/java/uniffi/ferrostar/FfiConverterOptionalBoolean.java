/*
 * Carries a nullable Boolean inside a RustBuffer, adding a presence tag in front of
 * FfiConverterBoolean's one-byte form.
 */
package uniffi.ferrostar;

import java.nio.ByteBuffer;

/**
 * Optional Boolean: tag byte 0 for null, or 1 followed by the FfiConverterBoolean encoding.
 */
public final class FfiConverterOptionalBoolean implements FfiConverterRustBuffer<Boolean> {
    public static final FfiConverterOptionalBoolean INSTANCE = new FfiConverterOptionalBoolean();

    private FfiConverterOptionalBoolean() {
    }

    @Override
    public Boolean read(ByteBuffer buf) {
        // Any nonzero tag counts as present.
        return buf.get() == 0 ? null : FfiConverterBoolean.INSTANCE.read(buf);
    }

    @Override
    public long allocationSize_I7RO_PI(Boolean value) {
        // Null takes 1 byte and a present value takes 1 + 1 = 2.
        return value == null ? 1L : 1L + FfiConverterBoolean.INSTANCE.allocationSize_I7RO_PI(value);
    }

    @Override
    public void write(Boolean value, ByteBuffer buf) {
        // The tag must be written before the value because read checks it first to decide whether
        // anything follows.
        if (value == null) {
            buf.put((byte) 0);
        } else {
            buf.put((byte) 1);
            FfiConverterBoolean.INSTANCE.write(value, buf);
        }
    }
}
