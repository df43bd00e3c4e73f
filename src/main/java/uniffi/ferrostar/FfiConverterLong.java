/*
 * Passes longs unchanged as direct arguments and reads or writes eight bytes in the buffer's byte
 * order, which lowerIntoRustBuffer sets to big-endian.
 */
package uniffi.ferrostar;

import java.nio.ByteBuffer;

/**
 * A signed 64-bit integer, 8 bytes. Crosses directly as itself.
 */
public final class FfiConverterLong implements FfiConverter<Long, Long> {
    public static final FfiConverterLong INSTANCE = new FfiConverterLong();

    private FfiConverterLong() {
    }

    @Override
    public Long lift(Long value) {
        return value;
    }

    @Override
    public Long lower(Long value) {
        return value;
    }

    @Override
    public Long read(ByteBuffer buf) {
        return buf.getLong();
    }

    @Override
    public long allocationSize_I7RO_PI(Long value) {
        return 8L;
    }

    /**
     * A primitive overload outside FfiConverter, with the same eight bytes and no boxing.
     */
    public long allocationSize_I7RO_PI_2(long value) {
        return 8L;
    }

    @Override
    public void write(Long value, ByteBuffer buf) {
        // Unboxing a null value throws NullPointerException, and buf advances eight bytes.
        buf.putLong(value);
    }
}
