/*
 * Encodes a nullable ManeuverType with a presence byte, 0 for null or 1 for a value, then the
 * bytes from FfiConverterTypeManeuverType; read consumes the same layout.
 */
package uniffi.ferrostar;

import java.nio.ByteBuffer;

public final class FfiConverterOptionalTypeManeuverType implements FfiConverterRustBuffer<ManeuverType> {
    public static final FfiConverterOptionalTypeManeuverType INSTANCE = new FfiConverterOptionalTypeManeuverType();

    private FfiConverterOptionalTypeManeuverType() {
    }

    @Override
    public ManeuverType read(ByteBuffer buf) {
        byte b = buf.get();
        if (b == (byte) 0) {
            // A 0 tag returns null after consuming just that one byte, so the next field in the
            // buffer starts immediately after it.
            return null;
        }
        return FfiConverterTypeManeuverType.INSTANCE.read(buf);
    }

    @Override
    public long allocationSize_I7RO_PI(ManeuverType value) {
        if (value == null) {
            return 1L;
        } else {
            return 1L + FfiConverterTypeManeuverType.INSTANCE.allocationSize_I7RO_PI(value);
        }
    }

    @Override
    public void write(ManeuverType value, ByteBuffer buf) {
        if (value == null) {
            buf.put((byte) 0);
        } else {
            buf.put((byte) 1);
            FfiConverterTypeManeuverType.INSTANCE.write(value, buf);
        }
    }
}
