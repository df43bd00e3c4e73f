/*
 * Carries a nullable byte array inside a RustBuffer, adding a presence tag in front of
 * FfiConverterByteArray's length-prefixed form.
 */
package uniffi.ferrostar;

import java.nio.ByteBuffer;

/**
 * Optional byte[]: tag byte 0 for null, or 1 followed by the FfiConverterByteArray encoding.
 */
public final class FfiConverterOptionalByteArray implements FfiConverterRustBuffer<byte[]> {
    public static final FfiConverterOptionalByteArray INSTANCE = new FfiConverterOptionalByteArray();

    private FfiConverterOptionalByteArray() {
    }

    @Override
    public byte[] read(ByteBuffer buf) {
        // Any nonzero tag counts as present.
        return buf.get() == 0 ? null : FfiConverterByteArray.INSTANCE.read(buf);
    }

    @Override
    public long allocationSize_I7RO_PI(byte[] value) {
        // Null takes 1 byte, and a present three-byte array takes 1 + 4 + 3 = 8.
        return value == null ? 1L : 1L + FfiConverterByteArray.INSTANCE.allocationSize_I7RO_PI(value);
    }

    @Override
    public void write(byte[] value, ByteBuffer buf) {
        // The tag goes first because read uses it to decide whether a length and bytes follow.
        if (value == null) {
            buf.put((byte) 0);
        } else {
            buf.put((byte) 1);
            FfiConverterByteArray.INSTANCE.write(value, buf);
        }
    }
}
