/*
 * Serializes a UserLocation record to a byte buffer and back by handing each field to that field's
 * own converter singleton, in one fixed order. allocationSize_I7RO_PI adds up the field sizes so a
 * caller can size a buffer before calling write. write then appends the fields, and read consumes
 * them in the same sequence. Nothing marks where one field ends, so all three methods must agree
 * on that order; reordering one of them corrupts every field decoded after the change.
 */
package uniffi.ferrostar;

import kotlin.jvm.internal.Intrinsics;

import java.nio.ByteBuffer;

/**
 * A UserLocation is the coordinates, the horizontal accuracy, the optional course, the timestamp
 * (uniffi's 12-byte timestamp) and the optional speed, back to back.
 */
public final class FfiConverterTypeUserLocation implements FfiConverterRustBuffer<UserLocation> {
    /**
     * The one shared instance: the private constructor prevents any other, and the converter keeps
     * no state of its own.
     */
    public static final FfiConverterTypeUserLocation INSTANCE = new FfiConverterTypeUserLocation();

    private FfiConverterTypeUserLocation() {
    }

    @Override
    public long allocationSize_I7RO_PI(UserLocation value) {
        // Fails on a null record before any field getter runs, so no partial size is ever
        // computed.
        Intrinsics.checkNotNullParameter(value, "value");
        // No header: the sum of the field sizes.
        return FfiConverterTypeGeographicCoordinate.INSTANCE.allocationSize_I7RO_PI(value.getCoordinates())
            + FfiConverterDouble.INSTANCE.allocationSize_I7RO_PI_2(value.getHorizontalAccuracy())
            + FfiConverterOptionalTypeCourseOverGround.INSTANCE.allocationSize_I7RO_PI(value.getCourseOverGround())
            + FfiConverterTimestamp.INSTANCE.allocationSize_I7RO_PI(value.getTimestamp())
            + FfiConverterOptionalTypeSpeed.INSTANCE.allocationSize_I7RO_PI(value.getSpeed());
    }

    @Override
    public UserLocation read(ByteBuffer buf) {
        Intrinsics.checkNotNullParameter(buf, "buf");
        // Arguments are evaluated left to right, so the reads follow write's order.
        return new UserLocation(
                FfiConverterTypeGeographicCoordinate.INSTANCE.read(buf),
                FfiConverterDouble.INSTANCE.read(buf),
                FfiConverterOptionalTypeCourseOverGround.INSTANCE.read(buf),
                FfiConverterTimestamp.INSTANCE.read(buf),
                FfiConverterOptionalTypeSpeed.INSTANCE.read(buf));
    }

    @Override
    public void write(UserLocation value, ByteBuffer buf) {
        Intrinsics.checkNotNullParameter(value, "value");
        Intrinsics.checkNotNullParameter(buf, "buf");
        FfiConverterTypeGeographicCoordinate.INSTANCE.write(value.getCoordinates(), buf);
        FfiConverterDouble.INSTANCE.write(value.getHorizontalAccuracy(), buf);
        FfiConverterOptionalTypeCourseOverGround.INSTANCE.write(value.getCourseOverGround(), buf);
        FfiConverterTimestamp.INSTANCE.write(value.getTimestamp(), buf);
        FfiConverterOptionalTypeSpeed.INSTANCE.write(value.getSpeed(), buf);
    }
}
