/*
 * Passes floats unchanged as direct arguments and reads or writes four bytes in the buffer's byte
 * order, which lowerIntoRustBuffer sets to big-endian.
 */
package uniffi.ferrostar;

import java.nio.ByteBuffer;

/**
 * An IEEE 754 float, 4 bytes. Crosses directly as itself.
 */
public final class FfiConverterFloat implements FfiConverter<Float, Float> {
    public static final FfiConverterFloat INSTANCE = new FfiConverterFloat();

    private FfiConverterFloat() {
    }

    @Override
    public Float lift(Float value) {
        return value;
    }

    @Override
    public Float lower(Float value) {
        return value;
    }

    @Override
    public Float read(ByteBuffer buf) {
        return buf.getFloat();
    }

    @Override
    public long allocationSize_I7RO_PI(Float value) {
        return 4L;
    }

    /**
     * A primitive overload outside FfiConverter, with the same four bytes and no boxing.
     */
    public long allocationSize_I7RO_PI_2(float value) {
        return 4L;
    }

    @Override
    public void write(Float value, ByteBuffer buf) {
        // Unboxing a null value throws NullPointerException, and buf advances four bytes.
        buf.putFloat(value);
    }
}
