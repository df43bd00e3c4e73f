/*
 * Serializes an optional DrivingSide as a 0 byte for null, or as a 1 byte plus the encoding from
 * FfiConverterTypeDrivingSide; read reverses it.
 */
package uniffi.ferrostar;

import java.nio.ByteBuffer;

public final class FfiConverterOptionalTypeDrivingSide implements FfiConverterRustBuffer<DrivingSide> {
    public static final FfiConverterOptionalTypeDrivingSide INSTANCE = new FfiConverterOptionalTypeDrivingSide();

    private FfiConverterOptionalTypeDrivingSide() {
    }

    @Override
    public DrivingSide read(ByteBuffer buf) {
        byte b = buf.get();
        if (b == (byte) 0) {
            return null;
        }
        return FfiConverterTypeDrivingSide.INSTANCE.read(buf);
    }

    @Override
    public long allocationSize_I7RO_PI(DrivingSide value) {
        if (value == null) {
            return 1L;
        } else {
            return 1L + FfiConverterTypeDrivingSide.INSTANCE.allocationSize_I7RO_PI(value);
        }
    }

    @Override
    public void write(DrivingSide value, ByteBuffer buf) {
        if (value == null) {
            buf.put((byte) 0);
        } else {
            buf.put((byte) 1);
            FfiConverterTypeDrivingSide.INSTANCE.write(value, buf);
        }
    }
}
