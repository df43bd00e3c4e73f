/*
 * Encodes a nullable kotlin UByte as a tag byte followed, when present, by FfiConverterUByte's
 * encoding of the value. Each method converts through UnsignedBox between the nullable UByte and
 * the form that FfiConverterUByte takes.
 */
package uniffi.ferrostar;

import kotlin.UByte;

import java.nio.ByteBuffer;

public final class FfiConverterOptionalUByte implements FfiConverterRustBuffer<UByte> {
    public static final FfiConverterOptionalUByte INSTANCE = new FfiConverterOptionalUByte();

    private FfiConverterOptionalUByte() {
    }

    @Override
    public long allocationSize_I7RO_PI(UByte ubyte) {
        if (ubyte == null) {
            return 1L;
        }
        return FfiConverterUByte.INSTANCE.allocationSize_qRK8ubM(UnsignedBox.unboxUByte(ubyte)) + 1;
    }

    @Override
    public UByte read(ByteBuffer byteBuffer) {
        // Only a nonzero tag leads to reading and boxing a value.
        return byteBuffer.get() == 0 ? null : UnsignedBox.boxUByte(FfiConverterUByte.INSTANCE.read_Wa3L5BU(byteBuffer));
    }

    @Override
    public void write(UByte ubyte, ByteBuffer byteBuffer) {
        if (ubyte == null) {
            byteBuffer.put((byte) 0);
            return;
        }
        byteBuffer.put((byte) 1);
        FfiConverterUByte.INSTANCE.write_0ky7B_Q(UnsignedBox.unboxUByte(ubyte), byteBuffer);
    }
}
