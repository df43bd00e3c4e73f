/*
 * Passes ints unchanged as direct arguments and reads or writes four bytes in the buffer's byte
 * order, which lowerIntoRustBuffer sets to big-endian.
 */
package uniffi.ferrostar;

import java.nio.ByteBuffer;

/**
 * A signed 32-bit integer, 4 bytes. Crosses directly as itself.
 */
public final class FfiConverterInt implements FfiConverter<Integer, Integer> {
    public static final FfiConverterInt INSTANCE = new FfiConverterInt();

    private FfiConverterInt() {
    }

    @Override
    public Integer lift(Integer value) {
        return value;
    }

    @Override
    public Integer lower(Integer value) {
        return value;
    }

    @Override
    public Integer read(ByteBuffer buf) {
        return buf.getInt();
    }

    @Override
    public long allocationSize_I7RO_PI(Integer value) {
        return 4L;
    }

    /**
     * A primitive overload outside FfiConverter, with the same four bytes and no boxing.
     */
    public long allocationSize_I7RO_PI_2(int value) {
        return 4L;
    }

    @Override
    public void write(Integer value, ByteBuffer buf) {
        // Unboxing a null value throws NullPointerException, and buf advances four bytes.
        buf.putInt(value);
    }
}
