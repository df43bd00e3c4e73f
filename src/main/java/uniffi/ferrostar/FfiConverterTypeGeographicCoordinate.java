package uniffi.ferrostar;

import kotlin.jvm.internal.Intrinsics;

import java.nio.ByteBuffer;

/**
 * A GeographicCoordinate is lat, then lng, two doubles (16 bytes).
 */
public final class FfiConverterTypeGeographicCoordinate implements FfiConverterRustBuffer<GeographicCoordinate> {
    public static final FfiConverterTypeGeographicCoordinate INSTANCE = new FfiConverterTypeGeographicCoordinate();

    private FfiConverterTypeGeographicCoordinate() {
    }

    @Override
    public long allocationSize_I7RO_PI(GeographicCoordinate value) {
        Intrinsics.checkNotNullParameter(value, "value");
        // No header: the sum of the field sizes.
        return FfiConverterDouble.INSTANCE.allocationSize_I7RO_PI_2(value.getLat())
            + FfiConverterDouble.INSTANCE.allocationSize_I7RO_PI_2(value.getLng());
    }

    @Override
    public GeographicCoordinate read(ByteBuffer buf) {
        Intrinsics.checkNotNullParameter(buf, "buf");
        // Arguments are evaluated left to right, so the reads follow write's order.
        return new GeographicCoordinate(
                FfiConverterDouble.INSTANCE.read(buf),
                FfiConverterDouble.INSTANCE.read(buf));
    }

    @Override
    public void write(GeographicCoordinate value, ByteBuffer buf) {
        Intrinsics.checkNotNullParameter(value, "value");
        Intrinsics.checkNotNullParameter(buf, "buf");
        FfiConverterDouble.INSTANCE.write(value.getLat(), buf);
        FfiConverterDouble.INSTANCE.write(value.getLng(), buf);
    }
}
