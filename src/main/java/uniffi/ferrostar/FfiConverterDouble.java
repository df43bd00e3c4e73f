/*
 * Passes doubles unchanged as direct arguments and reads or writes eight bytes in the buffer's
 * byte order, which lowerIntoRustBuffer sets to big-endian.
 */
package uniffi.ferrostar;

import java.nio.ByteBuffer;

/**
 * An IEEE 754 double, 8 bytes. Crosses directly as itself.
 */
public final class FfiConverterDouble implements FfiConverter<Double, Double> {
    public static final FfiConverterDouble INSTANCE = new FfiConverterDouble();

    private FfiConverterDouble() {
    }

    @Override
    public Double lift(Double value) {
        return value;
    }

    @Override
    public Double lower(Double value) {
        return value;
    }

    @Override
    public Double read(ByteBuffer buf) {
        return buf.getDouble();
    }

    @Override
    public long allocationSize_I7RO_PI(Double value) {
        return 8L;
    }

    /**
     * A primitive overload outside FfiConverter, with the same fixed eight bytes and no boxing.
     */
    public long allocationSize_I7RO_PI_2(double value) {
        return 8L;
    }

    @Override
    public void write(Double value, ByteBuffer buf) {
        // Unboxing a null value throws NullPointerException, and buf advances eight bytes.
        buf.putDouble(value);
    }
}
