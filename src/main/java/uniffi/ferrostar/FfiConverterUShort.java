package uniffi.ferrostar;

import java.nio.ByteBuffer;

import kotlin.UShort;

/**
 * An unsigned 16-bit integer, 2 bytes, the same bits as a Java short. The short members are the ones the Java files call;
 * the UShort members box through UnsignedBox.
 */
public final class FfiConverterUShort implements FfiConverter<UShort, Short> {
    public static final FfiConverterUShort INSTANCE = new FfiConverterUShort();

    private FfiConverterUShort() {
    }

    public short read_BwKQO78(ByteBuffer buf) {
        return buf.getShort();
    }

    public void write_vckuEUM(short value, ByteBuffer buf) {
        buf.putShort(value);
    }

    public long allocationSize_AGRhNks(short value) {
        return 2L;
    }

    @Override
    public UShort lift(Short value) {
        return UnsignedBox.boxUShort(value);
    }

    @Override
    public Short lower(UShort value) {
        return UnsignedBox.unboxUShort(value);
    }

    @Override
    public UShort read(ByteBuffer buf) {
        return UnsignedBox.boxUShort(read_BwKQO78(buf));
    }

    @Override
    public long allocationSize_I7RO_PI(UShort value) {
        return 2L;
    }

    @Override
    public void write(UShort value, ByteBuffer buf) {
        write_vckuEUM(UnsignedBox.unboxUShort(value), buf);
    }
}
