/*
 * Converts a Route to and from bytes as five fields written back to back: geometry coordinates,
 * bounding box, distance, waypoints and steps. Each field goes through the singleton converter for
 * its type, including sequence converters for the three list fields. Because no field names or
 * tags are stored, read, write and allocationSize must all keep this exact field order.
 */
package uniffi.ferrostar;

import kotlin.jvm.internal.Intrinsics;

import java.nio.ByteBuffer;

public final class FfiConverterTypeRoute implements FfiConverterRustBuffer<Route> {
    public static final FfiConverterTypeRoute INSTANCE = new FfiConverterTypeRoute();

    private FfiConverterTypeRoute() {
    }

    @Override
    public long allocationSize_I7RO_PI(Route value) {
        Intrinsics.checkNotNullParameter(value, "value");
        // The size is the sum of the five field sizes, with no header for the route itself; the
        // double's size comes from FfiConverterDouble's allocationSize_I7RO_PI_2 overload.
        return (FfiConverterSequenceTypeGeographicCoordinate.INSTANCE.allocationSize_I7RO_PI(value.getGeometry()) + FfiConverterTypeBoundingBox.INSTANCE.allocationSize_I7RO_PI(value.getBbox()) + FfiConverterDouble.INSTANCE.allocationSize_I7RO_PI_2(value.getDistance()) + FfiConverterSequenceTypeWaypoint.INSTANCE.allocationSize_I7RO_PI(value.getWaypoints())) + FfiConverterSequenceTypeRouteStep.INSTANCE.allocationSize_I7RO_PI(value.getSteps());
    }

    @Override
    public Route liftFromRustBuffer(RustBuffer.ByValue rbuf) {
        return FfiConverterRustBuffer.super.liftFromRustBuffer(rbuf);
    }

    @Override
    public RustBuffer.ByValue lowerIntoRustBuffer(Route value) {
        return FfiConverterRustBuffer.super.lowerIntoRustBuffer(value);
    }

    @Override
    public Route read(ByteBuffer buf) {
        Intrinsics.checkNotNullParameter(buf, "buf");
        // Constructor arguments are evaluated left to right, so the five reads follow the same
        // order as the writes below.
        return new Route(FfiConverterSequenceTypeGeographicCoordinate.INSTANCE.read(buf), FfiConverterTypeBoundingBox.INSTANCE.read(buf), FfiConverterDouble.INSTANCE.read(buf), FfiConverterSequenceTypeWaypoint.INSTANCE.read(buf), FfiConverterSequenceTypeRouteStep.INSTANCE.read(buf));
    }

    @Override
    public void write(Route value, ByteBuffer buf) {
        Intrinsics.checkNotNullParameter(value, "value");
        Intrinsics.checkNotNullParameter(buf, "buf");
        FfiConverterSequenceTypeGeographicCoordinate.INSTANCE.write(value.getGeometry(), buf);
        FfiConverterTypeBoundingBox.INSTANCE.write(value.getBbox(), buf);
        // The distance sits between the bounding box and the waypoints, so moving this line would
        // shift every later field.
        FfiConverterDouble.INSTANCE.write(value.getDistance(), buf);
        FfiConverterSequenceTypeWaypoint.INSTANCE.write(value.getWaypoints(), buf);
        FfiConverterSequenceTypeRouteStep.INSTANCE.write(value.getSteps(), buf);
    }

    @Override
    public Route lift(RustBuffer.ByValue rbuf) {
        return FfiConverterRustBuffer.super.lift(rbuf);
    }

    @Override
    public RustBuffer.ByValue lower(Route value) {
        return FfiConverterRustBuffer.super.lower(value);
    }
}
