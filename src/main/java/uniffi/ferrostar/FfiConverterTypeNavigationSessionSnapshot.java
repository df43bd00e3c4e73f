/*
 * Converts a NavigationSessionSnapshot to and from bytes by writing three fields back to back in a
 * fixed order: a UTC date-time, a route, then an optional trip state. Each field is handled by its
 * type's singleton converter, so read must consume the fields in exactly the order write emits
 * them. The RustBuffer lift and lower methods add nothing of their own and defer to the
 * FfiConverterRustBuffer defaults.
 */
package uniffi.ferrostar;

import kotlin.jvm.internal.Intrinsics;

import java.nio.ByteBuffer;

public final class FfiConverterTypeNavigationSessionSnapshot implements FfiConverterRustBuffer<NavigationSessionSnapshot> {
    public static final FfiConverterTypeNavigationSessionSnapshot INSTANCE = new FfiConverterTypeNavigationSessionSnapshot();

    private FfiConverterTypeNavigationSessionSnapshot() {
    }

    @Override
    public long allocationSize_I7RO_PI(NavigationSessionSnapshot value) {
        Intrinsics.checkNotNullParameter(value, "value");
        // The size is just the sum of the three field sizes, because the record adds no tag or
        // length prefix of its own.
        return (FfiConverterTypeUtcDateTime.INSTANCE.allocationSize_I7RO_PI(value.getSavedAt()) + FfiConverterTypeRoute.INSTANCE.allocationSize_I7RO_PI(value.getRoute())) + FfiConverterOptionalTypeTripState.INSTANCE.allocationSize_I7RO_PI(value.getTripState());
    }

    @Override
    public NavigationSessionSnapshot liftFromRustBuffer(RustBuffer.ByValue rbuf) {
        return FfiConverterRustBuffer.super.liftFromRustBuffer(rbuf);
    }

    @Override
    public RustBuffer.ByValue lowerIntoRustBuffer(NavigationSessionSnapshot value) {
        return FfiConverterRustBuffer.super.lowerIntoRustBuffer(value);
    }

    @Override
    public NavigationSessionSnapshot read(ByteBuffer buf) {
        Intrinsics.checkNotNullParameter(buf, "buf");
        // Java evaluates constructor arguments left to right, so the fields are read as saved-at,
        // route, trip state, matching the order used by write.
        return new NavigationSessionSnapshot(FfiConverterTypeUtcDateTime.INSTANCE.read(buf), FfiConverterTypeRoute.INSTANCE.read(buf), FfiConverterOptionalTypeTripState.INSTANCE.read(buf));
    }

    @Override
    public void write(NavigationSessionSnapshot value, ByteBuffer buf) {
        Intrinsics.checkNotNullParameter(value, "value");
        Intrinsics.checkNotNullParameter(buf, "buf");
        FfiConverterTypeUtcDateTime.INSTANCE.write(value.getSavedAt(), buf);
        FfiConverterTypeRoute.INSTANCE.write(value.getRoute(), buf);
        FfiConverterOptionalTypeTripState.INSTANCE.write(value.getTripState(), buf);
    }

    @Override
    public NavigationSessionSnapshot lift(RustBuffer.ByValue rbuf) {
        return FfiConverterRustBuffer.super.lift(rbuf);
    }

    @Override
    public RustBuffer.ByValue lower(NavigationSessionSnapshot value) {
        return FfiConverterRustBuffer.super.lower(value);
    }
}
