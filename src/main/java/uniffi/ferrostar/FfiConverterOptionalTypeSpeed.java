/*
 * Encodes a Speed that may be null: a leading 0 byte for null, otherwise a 1 byte and the encoding
 * from FfiConverterTypeSpeed.
 */
package uniffi.ferrostar;

import java.nio.ByteBuffer;

public final class FfiConverterOptionalTypeSpeed implements FfiConverterRustBuffer<Speed> {
    public static final FfiConverterOptionalTypeSpeed INSTANCE = new FfiConverterOptionalTypeSpeed();

    private FfiConverterOptionalTypeSpeed() {
    }

    @Override
    public Speed read(ByteBuffer buf) {
        byte b = buf.get();
        if (b == (byte) 0) {
            return null;
        }
        return FfiConverterTypeSpeed.INSTANCE.read(buf);
    }

    @Override
    public long allocationSize_I7RO_PI(Speed value) {
        if (value == null) {
            return 1L;
        } else {
            return 1L + FfiConverterTypeSpeed.INSTANCE.allocationSize_I7RO_PI(value);
        }
    }

    @Override
    public void write(Speed value, ByteBuffer buf) {
        if (value == null) {
            buf.put((byte) 0);
        } else {
            // The 1 tag is written first so that read, after taking one byte, finds the Speed
            // encoding at the current position.
            buf.put((byte) 1);
            FfiConverterTypeSpeed.INSTANCE.write(value, buf);
        }
    }
}
