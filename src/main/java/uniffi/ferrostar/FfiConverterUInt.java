package uniffi.ferrostar;

import java.nio.ByteBuffer;

import kotlin.UInt;

/**
 * An unsigned 32-bit integer, 4 bytes, the same bits as a Java int. The int members are the ones the Java files call;
 * the UInt members box through UnsignedBox.
 */
public final class FfiConverterUInt implements FfiConverter<UInt, Integer> {
    public static final FfiConverterUInt INSTANCE = new FfiConverterUInt();

    private FfiConverterUInt() {
    }

    public int read_OGnWXxg(ByteBuffer buf) {
        return buf.getInt();
    }

    public void write_qim9Vi0(int value, ByteBuffer buf) {
        buf.putInt(value);
    }

    public long allocationSize_j8A87jM(int value) {
        return 4L;
    }

    @Override
    public UInt lift(Integer value) {
        return UnsignedBox.boxUInt(value);
    }

    @Override
    public Integer lower(UInt value) {
        return UnsignedBox.unboxUInt(value);
    }

    @Override
    public UInt read(ByteBuffer buf) {
        return UnsignedBox.boxUInt(read_OGnWXxg(buf));
    }

    @Override
    public long allocationSize_I7RO_PI(UInt value) {
        return 4L;
    }

    @Override
    public void write(UInt value, ByteBuffer buf) {
        write_qim9Vi0(UnsignedBox.unboxUInt(value), buf);
    }
}
