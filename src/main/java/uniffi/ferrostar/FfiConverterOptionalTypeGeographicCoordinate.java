/*
 * Carries a GeographicCoordinate that may be absent through a byte buffer, using a tag byte of 0
 * or 1 ahead of the coordinate encoded by FfiConverterTypeGeographicCoordinate. Callers use the
 * single INSTANCE.
 */
package uniffi.ferrostar;

import java.nio.ByteBuffer;

public final class FfiConverterOptionalTypeGeographicCoordinate implements FfiConverterRustBuffer<GeographicCoordinate> {
    public static final FfiConverterOptionalTypeGeographicCoordinate INSTANCE = new FfiConverterOptionalTypeGeographicCoordinate();

    private FfiConverterOptionalTypeGeographicCoordinate() {
    }

    @Override
    public GeographicCoordinate read(ByteBuffer buf) {
        byte b = buf.get();
        if (b == (byte) 0) {
            return null;
        }
        return FfiConverterTypeGeographicCoordinate.INSTANCE.read(buf);
    }

    @Override
    public long allocationSize_I7RO_PI(GeographicCoordinate value) {
        if (value == null) {
            return 1L;
        } else {
            return 1L + FfiConverterTypeGeographicCoordinate.INSTANCE.allocationSize_I7RO_PI(value);
        }
    }

    @Override
    public void write(GeographicCoordinate value, ByteBuffer buf) {
        if (value == null) {
            buf.put((byte) 0);
        } else {
            buf.put((byte) 1);
            FfiConverterTypeGeographicCoordinate.INSTANCE.write(value, buf);
        }
    }
}
