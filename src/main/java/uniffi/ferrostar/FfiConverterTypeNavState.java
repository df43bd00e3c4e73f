package uniffi.ferrostar;

import kotlin.jvm.internal.Intrinsics;

import java.nio.ByteBuffer;

/**
 * A NavState is the trip state, then the live step advance condition as an i64 handle (writing
 * it clones the handle, so the core gets its own reference).
 */
public final class FfiConverterTypeNavState implements FfiConverterRustBuffer<NavState> {
    public static final FfiConverterTypeNavState INSTANCE = new FfiConverterTypeNavState();

    private FfiConverterTypeNavState() {
    }

    @Override
    public long allocationSize_I7RO_PI(NavState value) {
        Intrinsics.checkNotNullParameter(value, "value");
        // No header: the sum of the field sizes.
        return FfiConverterTypeTripState.INSTANCE.allocationSize_I7RO_PI(value.getTripState())
            + FfiConverterTypeStepAdvanceCondition.INSTANCE.allocationSize_I7RO_PI(value.getStepAdvanceCondition());
    }

    @Override
    public NavState read(ByteBuffer buf) {
        Intrinsics.checkNotNullParameter(buf, "buf");
        // Arguments are evaluated left to right, so the reads follow write's order.
        return new NavState(
                FfiConverterTypeTripState.INSTANCE.read(buf),
                FfiConverterTypeStepAdvanceCondition.INSTANCE.read(buf));
    }

    @Override
    public void write(NavState value, ByteBuffer buf) {
        Intrinsics.checkNotNullParameter(value, "value");
        Intrinsics.checkNotNullParameter(buf, "buf");
        FfiConverterTypeTripState.INSTANCE.write(value.getTripState(), buf);
        FfiConverterTypeStepAdvanceCondition.INSTANCE.write(value.getStepAdvanceCondition(), buf);
    }
}
