/*
 * Reads and writes a UInt that may be null as a leading 0 or 1 byte, with the FfiConverterUInt
 * payload following a 1. Values are converted through UnsignedBox between the nullable UInt and
 * the form FfiConverterUInt works with.
 */
package uniffi.ferrostar;

import kotlin.UInt;

import java.nio.ByteBuffer;

public final class FfiConverterOptionalUInt implements FfiConverterRustBuffer<UInt> {
    public static final FfiConverterOptionalUInt INSTANCE = new FfiConverterOptionalUInt();

    private FfiConverterOptionalUInt() {
    }

    @Override
    public long allocationSize_I7RO_PI(UInt uint) {
        if (uint == null) {
            return 1L;
        }
        // Adds one tag byte to whatever FfiConverterUInt reports for the value.
        return FfiConverterUInt.INSTANCE.allocationSize_j8A87jM(UnsignedBox.unboxUInt(uint)) + 1;
    }

    @Override
    public UInt read(ByteBuffer byteBuffer) {
        return byteBuffer.get() == 0 ? null : UnsignedBox.boxUInt(FfiConverterUInt.INSTANCE.read_OGnWXxg(byteBuffer));
    }

    @Override
    public void write(UInt uint, ByteBuffer byteBuffer) {
        if (uint == null) {
            byteBuffer.put((byte) 0);
            return;
        }
        byteBuffer.put((byte) 1);
        FfiConverterUInt.INSTANCE.write_qim9Vi0(UnsignedBox.unboxUInt(uint), byteBuffer);
    }
}
