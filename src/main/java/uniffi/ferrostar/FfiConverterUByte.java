package uniffi.ferrostar;

import java.nio.ByteBuffer;

import kotlin.UByte;

/**
 * An unsigned 8-bit integer, 1 byte, the same bits as a Java byte. The byte members are the ones the Java files call;
 * the UByte members box through UnsignedBox.
 */
public final class FfiConverterUByte implements FfiConverter<UByte, Byte> {
    public static final FfiConverterUByte INSTANCE = new FfiConverterUByte();

    private FfiConverterUByte() {
    }

    public byte read_Wa3L5BU(ByteBuffer buf) {
        return buf.get();
    }

    public void write_0ky7B_Q(byte value, ByteBuffer buf) {
        buf.put(value);
    }

    public long allocationSize_qRK8ubM(byte value) {
        return 1L;
    }

    @Override
    public UByte lift(Byte value) {
        return UnsignedBox.boxUByte(value);
    }

    @Override
    public Byte lower(UByte value) {
        return UnsignedBox.unboxUByte(value);
    }

    @Override
    public UByte read(ByteBuffer buf) {
        return UnsignedBox.boxUByte(read_Wa3L5BU(buf));
    }

    @Override
    public long allocationSize_I7RO_PI(UByte value) {
        return 1L;
    }

    @Override
    public void write(UByte value, ByteBuffer buf) {
        write_0ky7B_Q(UnsignedBox.unboxUByte(value), buf);
    }
}
