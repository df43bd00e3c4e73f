/*
 * Encodes RouteDeviation as a 4-byte int tag, 1 for NoDeviation and 2 for Deviation. Deviation is
 * followed by its kind, encoded by the DeviationKind converter. The allocationSize, read and write
 * methods share this numbering, so a change to the tags or to the payload must be made in all
 * three. Reading NoDeviation returns the shared singleton, not a new object.
 */
package uniffi.ferrostar;

import kotlin.NoWhenBranchMatchedException;

import kotlin.jvm.internal.Intrinsics;

import java.nio.ByteBuffer;

public final class FfiConverterTypeRouteDeviation implements FfiConverterRustBuffer<RouteDeviation> {
    public static final FfiConverterTypeRouteDeviation INSTANCE = new FfiConverterTypeRouteDeviation();

    private FfiConverterTypeRouteDeviation() {
    }

    @Override
    public long allocationSize_I7RO_PI(RouteDeviation value) {
        Intrinsics.checkNotNullParameter(value, "value");
        // NoDeviation has no payload, so its size is just the 4-byte tag.
        if (value instanceof RouteDeviation.NoDeviation) {
            return 4L;
        }
        if (value instanceof RouteDeviation.Deviation) {
            // For a Deviation, the size is the 4-byte tag plus whatever the DeviationKind
            // converter reports for its kind.
            return 4 + FfiConverterTypeDeviationKind.INSTANCE.allocationSize_I7RO_PI(((RouteDeviation.Deviation) value).getKind());
        }
        throw new NoWhenBranchMatchedException();
    }

    @Override
    public RouteDeviation liftFromRustBuffer(RustBuffer.ByValue rbuf) {
        return FfiConverterRustBuffer.super.liftFromRustBuffer(rbuf);
    }

    @Override
    public RustBuffer.ByValue lowerIntoRustBuffer(RouteDeviation value) {
        return FfiConverterRustBuffer.super.lowerIntoRustBuffer(value);
    }

    @Override
    public RouteDeviation read(ByteBuffer buf) {
        Intrinsics.checkNotNullParameter(buf, "buf");
        // The tag is read once and then compared against each known value.
        int index = buf.getInt();
        if (index == 1) {
            // The shared singleton is returned because this variant has no fields to read.
            return RouteDeviation.NoDeviation.INSTANCE;
        }
        if (index == 2) {
            return new RouteDeviation.Deviation(FfiConverterTypeDeviationKind.INSTANCE.read(buf));
        }
        // Any other tag means the bytes do not match this layout, so an unchecked exception is
        // thrown.
        throw new RuntimeException("invalid enum value, something is very wrong!!");
    }

    @Override
    public void write(RouteDeviation value, ByteBuffer buf) {
        Intrinsics.checkNotNullParameter(value, "value");
        Intrinsics.checkNotNullParameter(buf, "buf");
        if (value instanceof RouteDeviation.NoDeviation) {
            // Only the tag is written, matching read, which returns right after seeing 1.
            buf.putInt(1);
        } else if (value instanceof RouteDeviation.Deviation) {
            buf.putInt(2);
            FfiConverterTypeDeviationKind.INSTANCE.write(((RouteDeviation.Deviation) value).getKind(), buf);
        } else {
            throw new NoWhenBranchMatchedException();
        }
    }

    @Override
    public RouteDeviation lift(RustBuffer.ByValue rbuf) {
        return FfiConverterRustBuffer.super.lift(rbuf);
    }

    @Override
    public RustBuffer.ByValue lower(RouteDeviation value) {
        return FfiConverterRustBuffer.super.lower(value);
    }
}
