package uniffi.ferrostar;

import java.nio.ByteBuffer;

import kotlin.ULong;

/**
 * An unsigned 64-bit integer, 8 bytes, the same bits as a Java long. The long members are the ones the Java files call;
 * the ULong members box through UnsignedBox.
 */
public final class FfiConverterULong implements FfiConverter<ULong, Long> {
    public static final FfiConverterULong INSTANCE = new FfiConverterULong();

    private FfiConverterULong() {
    }

    public long read_I7RO_PI(ByteBuffer buf) {
        return buf.getLong();
    }

    public void write_4PLdz1A(long value, ByteBuffer buf) {
        buf.putLong(value);
    }

    public long allocationSize_PUiSbYQ(long value) {
        return 8L;
    }

    @Override
    public ULong lift(Long value) {
        return UnsignedBox.boxULong(value);
    }

    @Override
    public Long lower(ULong value) {
        return UnsignedBox.unboxULong(value);
    }

    @Override
    public ULong read(ByteBuffer buf) {
        return UnsignedBox.boxULong(read_I7RO_PI(buf));
    }

    @Override
    public long allocationSize_I7RO_PI(ULong value) {
        return 8L;
    }

    @Override
    public void write(ULong value, ByteBuffer buf) {
        write_4PLdz1A(UnsignedBox.unboxULong(value), buf);
    }
}
