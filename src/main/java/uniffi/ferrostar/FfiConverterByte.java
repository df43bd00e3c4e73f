/*
 * Passes signed bytes unchanged in both directions and reads or writes a single byte at the
 * buffer's position, through the one shared INSTANCE.
 */
package uniffi.ferrostar;

import java.nio.ByteBuffer;

/**
 * A signed 8-bit integer, 1 byte. Crosses directly as itself.
 */
public final class FfiConverterByte implements FfiConverter<Byte, Byte> {
    public static final FfiConverterByte INSTANCE = new FfiConverterByte();

    private FfiConverterByte() {
    }

    @Override
    public Byte lift(Byte value) {
        return value;
    }

    @Override
    public Byte lower(Byte value) {
        return value;
    }

    @Override
    public Byte read(ByteBuffer buf) {
        return buf.get();
    }

    @Override
    public long allocationSize_I7RO_PI(Byte value) {
        return 1L;
    }

    /**
     * A primitive overload outside FfiConverter, with the same fixed size and no boxing.
     */
    public long allocationSize_I7RO_PI_2(byte value) {
        return 1L;
    }

    @Override
    public void write(Byte value, ByteBuffer buf) {
        // Unboxing a null value throws NullPointerException, and buf advances one byte.
        buf.put(value);
    }
}
