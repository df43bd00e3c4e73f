package uniffi.ferrostar;

import kotlin.jvm.internal.Intrinsics;

import java.nio.ByteBuffer;

/**
 * A TripProgress is three doubles: distance to the next maneuver, distance remaining, duration
 * remaining.
 */
public final class FfiConverterTypeTripProgress implements FfiConverterRustBuffer<TripProgress> {
    public static final FfiConverterTypeTripProgress INSTANCE = new FfiConverterTypeTripProgress();

    private FfiConverterTypeTripProgress() {
    }

    @Override
    public long allocationSize_I7RO_PI(TripProgress value) {
        Intrinsics.checkNotNullParameter(value, "value");
        // No header: the sum of the field sizes.
        return FfiConverterDouble.INSTANCE.allocationSize_I7RO_PI_2(value.getDistanceToNextManeuver())
            + FfiConverterDouble.INSTANCE.allocationSize_I7RO_PI_2(value.getDistanceRemaining())
            + FfiConverterDouble.INSTANCE.allocationSize_I7RO_PI_2(value.getDurationRemaining());
    }

    @Override
    public TripProgress read(ByteBuffer buf) {
        Intrinsics.checkNotNullParameter(buf, "buf");
        // Arguments are evaluated left to right, so the reads follow write's order.
        return new TripProgress(
                FfiConverterDouble.INSTANCE.read(buf),
                FfiConverterDouble.INSTANCE.read(buf),
                FfiConverterDouble.INSTANCE.read(buf));
    }

    @Override
    public void write(TripProgress value, ByteBuffer buf) {
        Intrinsics.checkNotNullParameter(value, "value");
        Intrinsics.checkNotNullParameter(buf, "buf");
        FfiConverterDouble.INSTANCE.write(value.getDistanceToNextManeuver(), buf);
        FfiConverterDouble.INSTANCE.write(value.getDistanceRemaining(), buf);
        FfiConverterDouble.INSTANCE.write(value.getDurationRemaining(), buf);
    }
}
