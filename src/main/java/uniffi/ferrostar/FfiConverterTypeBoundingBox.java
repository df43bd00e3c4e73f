package uniffi.ferrostar;

import kotlin.jvm.internal.Intrinsics;

import java.nio.ByteBuffer;

/**
 * A BoundingBox is its south-west corner, then its north-east corner, with no header.
 */
public final class FfiConverterTypeBoundingBox implements FfiConverterRustBuffer<BoundingBox> {
    public static final FfiConverterTypeBoundingBox INSTANCE = new FfiConverterTypeBoundingBox();

    private FfiConverterTypeBoundingBox() {
    }

    @Override
    public long allocationSize_I7RO_PI(BoundingBox value) {
        Intrinsics.checkNotNullParameter(value, "value");
        // No header: the sum of the field sizes.
        return FfiConverterTypeGeographicCoordinate.INSTANCE.allocationSize_I7RO_PI(value.getSw())
            + FfiConverterTypeGeographicCoordinate.INSTANCE.allocationSize_I7RO_PI(value.getNe());
    }

    @Override
    public BoundingBox read(ByteBuffer buf) {
        Intrinsics.checkNotNullParameter(buf, "buf");
        // Arguments are evaluated left to right, so the reads follow write's order.
        return new BoundingBox(
                FfiConverterTypeGeographicCoordinate.INSTANCE.read(buf),
                FfiConverterTypeGeographicCoordinate.INSTANCE.read(buf));
    }

    @Override
    public void write(BoundingBox value, ByteBuffer buf) {
        Intrinsics.checkNotNullParameter(value, "value");
        Intrinsics.checkNotNullParameter(buf, "buf");
        FfiConverterTypeGeographicCoordinate.INSTANCE.write(value.getSw(), buf);
        FfiConverterTypeGeographicCoordinate.INSTANCE.write(value.getNe(), buf);
    }
}
