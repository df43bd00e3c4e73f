/*
 * Wraps FfiConverterTypeManeuverModifier so a ManeuverModifier can be null on the wire: a leading
 * byte of 0 marks none, and 1 marks a modifier whose encoding follows.
 */
package uniffi.ferrostar;

import java.nio.ByteBuffer;

public final class FfiConverterOptionalTypeManeuverModifier implements FfiConverterRustBuffer<ManeuverModifier> {
    public static final FfiConverterOptionalTypeManeuverModifier INSTANCE = new FfiConverterOptionalTypeManeuverModifier();

    private FfiConverterOptionalTypeManeuverModifier() {
    }

    @Override
    public ManeuverModifier read(ByteBuffer buf) {
        byte b = buf.get();
        if (b == (byte) 0) {
            return null;
        }
        return FfiConverterTypeManeuverModifier.INSTANCE.read(buf);
    }

    @Override
    public long allocationSize_I7RO_PI(ManeuverModifier value) {
        if (value == null) {
            return 1L;
        } else {
            return 1L + FfiConverterTypeManeuverModifier.INSTANCE.allocationSize_I7RO_PI(value);
        }
    }

    @Override
    public void write(ManeuverModifier value, ByteBuffer buf) {
        if (value == null) {
            buf.put((byte) 0);
        } else {
            buf.put((byte) 1);
            FfiConverterTypeManeuverModifier.INSTANCE.write(value, buf);
        }
    }
}
