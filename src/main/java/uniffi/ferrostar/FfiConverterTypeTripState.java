/*
 * Serializes the TripState sealed variants into a ByteBuffer and back: write picks a 4-byte
 * variant index by instanceof and then writes that variant's fields through other converters, read
 * switches on the index and reads the same fields in the same order, and allocationSize adds 4 to
 * the sum of those field sizes. Nothing in the buffer marks where one field ends, so the field
 * order in the three methods must stay identical for each variant. INSTANCE has no fields, so
 * calls share no state.
 */
package uniffi.ferrostar;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

import java.nio.ByteBuffer;

/**
 * A TripState is an i32 variant index, then the variant's fields: 1 Idle (optional user
 * location), 2 Navigating (ten fields, see Variants.kt), 3 Complete (user location).
 */
public final class FfiConverterTypeTripState implements FfiConverterRustBuffer<TripState> {
    /**
     * The single shared converter; its private constructor leaves no other way to get one.
     */
    public static final FfiConverterTypeTripState INSTANCE = new FfiConverterTypeTripState();

    private FfiConverterTypeTripState() {
    }

    @Override
    public long allocationSize_I7RO_PI(TripState value) {
        Intrinsics.checkNotNullParameter(value, "value");
        // The 4-byte variant index, then the variant's fields.
        if (value instanceof TripState.Idle) {
            // Idle is the 4-byte index plus an optional user location, which may be absent, unlike
            // Complete's required one.
            return 4L
                + FfiConverterOptionalTypeUserLocation.INSTANCE.allocationSize_I7RO_PI(((TripState.Idle) value).getUserLocation());
        }
        if (value instanceof TripState.Navigating) {
            // Navigating sums its ten fields in the same order write emits them; the step and
            // waypoint lists make this grow with the remaining route.
            return 4L
                + FfiConverterOptionalULong.INSTANCE.allocationSize_I7RO_PI(((TripState.Navigating) value).getCurrentStepGeometryIndex_6VbMDqA())
                + FfiConverterTypeUserLocation.INSTANCE.allocationSize_I7RO_PI(((TripState.Navigating) value).getUserLocation())
                + FfiConverterTypeUserLocation.INSTANCE.allocationSize_I7RO_PI(((TripState.Navigating) value).getSnappedUserLocation())
                + FfiConverterSequenceTypeRouteStep.INSTANCE.allocationSize_I7RO_PI(((TripState.Navigating) value).getRemainingSteps())
                + FfiConverterSequenceTypeWaypoint.INSTANCE.allocationSize_I7RO_PI(((TripState.Navigating) value).getRemainingWaypoints())
                + FfiConverterTypeTripProgress.INSTANCE.allocationSize_I7RO_PI(((TripState.Navigating) value).getProgress())
                + FfiConverterTypeRouteDeviation.INSTANCE.allocationSize_I7RO_PI(((TripState.Navigating) value).getDeviation())
                + FfiConverterOptionalTypeVisualInstruction.INSTANCE.allocationSize_I7RO_PI(((TripState.Navigating) value).getVisualInstruction())
                + FfiConverterOptionalTypeSpokenInstruction.INSTANCE.allocationSize_I7RO_PI(((TripState.Navigating) value).getSpokenInstruction())
                + FfiConverterOptionalString.INSTANCE.allocationSize_I7RO_PI(((TripState.Navigating) value).getAnnotationJson());
        }
        if (value instanceof TripState.Complete) {
            return 4L
                + FfiConverterTypeUserLocation.INSTANCE.allocationSize_I7RO_PI(((TripState.Complete) value).getUserLocation());
        }
        // Reached only when value is none of the three variants.
        throw new NoWhenBranchMatchedException();
    }

    /**
     * Nested reads advance buf as they go, so a failure inside a field converter leaves buf
     * part-consumed.
     */
    @Override
    public TripState read(ByteBuffer buf) {
        Intrinsics.checkNotNullParameter(buf, "buf");
        // Variant indices start at 1, in declaration order; the fields follow in order.
        switch (buf.getInt()) {
            case 1:
                return new TripState.Idle(FfiConverterOptionalTypeUserLocation.INSTANCE.read(buf));
            case 2:
                // Both user-location reads use the same converter, so only position separates the
                // raw location from the snapped one; the trailing null is not read from buf.
                return new TripState.Navigating(
                        FfiConverterOptionalULong.INSTANCE.read(buf),
                        FfiConverterTypeUserLocation.INSTANCE.read(buf),
                        FfiConverterTypeUserLocation.INSTANCE.read(buf),
                        FfiConverterSequenceTypeRouteStep.INSTANCE.read(buf),
                        FfiConverterSequenceTypeWaypoint.INSTANCE.read(buf),
                        FfiConverterTypeTripProgress.INSTANCE.read(buf),
                        FfiConverterTypeRouteDeviation.INSTANCE.read(buf),
                        FfiConverterOptionalTypeVisualInstruction.INSTANCE.read(buf),
                        FfiConverterOptionalTypeSpokenInstruction.INSTANCE.read(buf),
                        FfiConverterOptionalString.INSTANCE.read(buf),
                        null);
            case 3:
                return new TripState.Complete(FfiConverterTypeUserLocation.INSTANCE.read(buf));
            default:
                // Any index other than 1 to 3, including 0, throws after consuming the 4 index
                // bytes and attaches no cause.
                throw new RuntimeException("invalid enum value, something is very wrong!!");
        }
    }

    @Override
    public void write(TripState value, ByteBuffer buf) {
        Intrinsics.checkNotNullParameter(value, "value");
        Intrinsics.checkNotNullParameter(buf, "buf");
        if (value instanceof TripState.Idle) {
            buf.putInt(1);
            FfiConverterOptionalTypeUserLocation.INSTANCE.write(((TripState.Idle) value).getUserLocation(), buf);
            return;
        }
        if (value instanceof TripState.Navigating) {
            // This index must match read's case 2, and the writes below must stay in read's
            // argument order.
            buf.putInt(2);
            FfiConverterOptionalULong.INSTANCE.write(((TripState.Navigating) value).getCurrentStepGeometryIndex_6VbMDqA(), buf);
            FfiConverterTypeUserLocation.INSTANCE.write(((TripState.Navigating) value).getUserLocation(), buf);
            // The snapped location comes second, after the raw one, matching read.
            FfiConverterTypeUserLocation.INSTANCE.write(((TripState.Navigating) value).getSnappedUserLocation(), buf);
            FfiConverterSequenceTypeRouteStep.INSTANCE.write(((TripState.Navigating) value).getRemainingSteps(), buf);
            FfiConverterSequenceTypeWaypoint.INSTANCE.write(((TripState.Navigating) value).getRemainingWaypoints(), buf);
            FfiConverterTypeTripProgress.INSTANCE.write(((TripState.Navigating) value).getProgress(), buf);
            FfiConverterTypeRouteDeviation.INSTANCE.write(((TripState.Navigating) value).getDeviation(), buf);
            FfiConverterOptionalTypeVisualInstruction.INSTANCE.write(((TripState.Navigating) value).getVisualInstruction(), buf);
            FfiConverterOptionalTypeSpokenInstruction.INSTANCE.write(((TripState.Navigating) value).getSpokenInstruction(), buf);
            FfiConverterOptionalString.INSTANCE.write(((TripState.Navigating) value).getAnnotationJson(), buf);
            return;
        }
        if (value instanceof TripState.Complete) {
            // Complete uses index 3 and the required user-location converter, so a Complete always
            // carries a location.
            buf.putInt(3);
            FfiConverterTypeUserLocation.INSTANCE.write(((TripState.Complete) value).getUserLocation(), buf);
            return;
        }
        // Reached only for a subtype outside the three checked here; nothing has been written to
        // buf by then.
        throw new NoWhenBranchMatchedException();
    }
}
