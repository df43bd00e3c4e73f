/*
 * Maps an optional ULong to a tag byte, 0 for null and 1 otherwise, followed by
 * FfiConverterULong's bytes only when a value is present. UnsignedBox converts between the
 * nullable ULong and the value the inner converter takes.
 */
package uniffi.ferrostar;

import kotlin.ULong;

import java.nio.ByteBuffer;

public final class FfiConverterOptionalULong implements FfiConverterRustBuffer<ULong> {
    public static final FfiConverterOptionalULong INSTANCE = new FfiConverterOptionalULong();

    private FfiConverterOptionalULong() {
    }

    @Override
    public long allocationSize_I7RO_PI(ULong ulong) {
        if (ulong == null) {
            return 1L;
        }
        return FfiConverterULong.INSTANCE.allocationSize_PUiSbYQ(UnsignedBox.unboxULong(ulong)) + 1;
    }

    @Override
    public ULong read(ByteBuffer byteBuffer) {
        return byteBuffer.get() == 0 ? null : UnsignedBox.boxULong(FfiConverterULong.INSTANCE.read_I7RO_PI(byteBuffer));
    }

    @Override
    public void write(ULong ulong, ByteBuffer byteBuffer) {
        if (ulong == null) {
            byteBuffer.put((byte) 0);
            return;
        }
        // The tag goes first and the payload second, in the order read expects; the size method
        // counts both.
        byteBuffer.put((byte) 1);
        FfiConverterULong.INSTANCE.write_4PLdz1A(UnsignedBox.unboxULong(ulong), byteBuffer);
    }
}
