/*
 * Passes shorts unchanged as direct arguments and reads or writes two bytes in the buffer's byte
 * order, which lowerIntoRustBuffer sets to big-endian.
 */
package uniffi.ferrostar;

import java.nio.ByteBuffer;

/**
 * A signed 16-bit integer, 2 bytes. Crosses directly as itself.
 */
public final class FfiConverterShort implements FfiConverter<Short, Short> {
    public static final FfiConverterShort INSTANCE = new FfiConverterShort();

    private FfiConverterShort() {
    }

    @Override
    public Short lift(Short value) {
        return value;
    }

    @Override
    public Short lower(Short value) {
        return value;
    }

    @Override
    public Short read(ByteBuffer buf) {
        return buf.getShort();
    }

    @Override
    public long allocationSize_I7RO_PI(Short value) {
        return 2L;
    }

    /**
     * A primitive overload outside FfiConverter, with the same two bytes and no boxing.
     */
    public long allocationSize_I7RO_PI_2(short value) {
        return 2L;
    }

    @Override
    public void write(Short value, ByteBuffer buf) {
        // Unboxing a null value throws NullPointerException, and buf advances two bytes.
        buf.putShort(value);
    }
}
