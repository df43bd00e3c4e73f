/*
 * Converts OsrmWaypointProperties to and from bytes as two optional fields in sequence: first a
 * name string, then a distance double. Each field is encoded by an optional-value converter, so
 * absent values still occupy whatever that converter writes for "none". The RustBuffer lift and
 * lower overrides defer to the FfiConverterRustBuffer defaults.
 */
package uniffi.ferrostar;

import kotlin.jvm.internal.Intrinsics;

import java.nio.ByteBuffer;

public final class FfiConverterTypeOsrmWaypointProperties implements FfiConverterRustBuffer<OsrmWaypointProperties> {
    public static final FfiConverterTypeOsrmWaypointProperties INSTANCE = new FfiConverterTypeOsrmWaypointProperties();

    private FfiConverterTypeOsrmWaypointProperties() {
    }

    @Override
    public long allocationSize_I7RO_PI(OsrmWaypointProperties value) {
        Intrinsics.checkNotNullParameter(value, "value");
        // The total is the name's optional-string size plus the distance's optional-double size,
        // with no extra header.
        return FfiConverterOptionalString.INSTANCE.allocationSize_I7RO_PI(value.getName()) + FfiConverterOptionalDouble.INSTANCE.allocationSize_I7RO_PI(value.getDistance());
    }

    @Override
    public OsrmWaypointProperties liftFromRustBuffer(RustBuffer.ByValue rbuf) {
        return FfiConverterRustBuffer.super.liftFromRustBuffer(rbuf);
    }

    @Override
    public RustBuffer.ByValue lowerIntoRustBuffer(OsrmWaypointProperties value) {
        return FfiConverterRustBuffer.super.lowerIntoRustBuffer(value);
    }

    @Override
    public OsrmWaypointProperties read(ByteBuffer buf) {
        Intrinsics.checkNotNullParameter(buf, "buf");
        // Arguments are evaluated left to right, so the name is read before the distance, matching
        // write.
        return new OsrmWaypointProperties(FfiConverterOptionalString.INSTANCE.read(buf), FfiConverterOptionalDouble.INSTANCE.read(buf));
    }

    @Override
    public void write(OsrmWaypointProperties value, ByteBuffer buf) {
        Intrinsics.checkNotNullParameter(value, "value");
        Intrinsics.checkNotNullParameter(buf, "buf");
        FfiConverterOptionalString.INSTANCE.write(value.getName(), buf);
        FfiConverterOptionalDouble.INSTANCE.write(value.getDistance(), buf);
    }

    @Override
    public OsrmWaypointProperties lift(RustBuffer.ByValue rbuf) {
        return FfiConverterRustBuffer.super.lift(rbuf);
    }

    @Override
    public RustBuffer.ByValue lower(OsrmWaypointProperties value) {
        return FfiConverterRustBuffer.super.lower(value);
    }
}
