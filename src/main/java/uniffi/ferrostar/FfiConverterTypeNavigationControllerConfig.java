/*
 * Serializes a NavigationControllerConfig as its five fields laid end to end in a ByteBuffer,
 * handing each field to its own converter. allocationSize sums the field sizes, write emits the
 * fields in a fixed order, and read consumes them in that same order to rebuild the config. The
 * three methods must stay in step, since nothing in the buffer marks where one field ends. The
 * step advance condition and the arrival step advance condition share a converter, so only their
 * position tells them apart.
 */
package uniffi.ferrostar;

import kotlin.jvm.internal.Intrinsics;

import java.nio.ByteBuffer;

public final class FfiConverterTypeNavigationControllerConfig
        implements FfiConverterRustBuffer<NavigationControllerConfig> {
    public static final FfiConverterTypeNavigationControllerConfig INSTANCE = new FfiConverterTypeNavigationControllerConfig();
    
    private FfiConverterTypeNavigationControllerConfig() {}

    @Override
    public long allocationSize_I7RO_PI(NavigationControllerConfig value) {
        Intrinsics.checkNotNullParameter(value, "value");
        // This is a running total: each following line adds one field's size to the previous sum,
        // in the same field order that write uses.
        long sizeOfField = FfiConverterTypeWaypointAdvanceMode.INSTANCE.allocationSize_I7RO_PI(value.getWaypointAdvance());
        long sizeOfField2 = sizeOfField + FfiConverterTypeStepAdvanceCondition.INSTANCE.allocationSize_I7RO_PI(value.getStepAdvanceCondition());
        long sizeOfField3 = sizeOfField2 + FfiConverterTypeStepAdvanceCondition.INSTANCE.allocationSize_I7RO_PI(value.getArrivalStepAdvanceCondition());
        long sizeOfField4 = sizeOfField3 + FfiConverterTypeRouteDeviationTracking.INSTANCE.allocationSize_I7RO_PI(value.getRouteDeviationTracking());
        return sizeOfField4 + FfiConverterTypeCourseFiltering.INSTANCE.allocationSize_I7RO_PI(value.getSnappedLocationCourseFiltering());
    }
    
    @Override
    public NavigationControllerConfig read(ByteBuffer buf) {
        Intrinsics.checkNotNullParameter(buf, "buf");
        // Java evaluates constructor arguments left to right, so the fields are read in the order
        // write emitted them. Swapping the two StepAdvanceCondition reads would still parse but
        // would silently exchange the two conditions.
        return new NavigationControllerConfig(
            FfiConverterTypeWaypointAdvanceMode.INSTANCE.read(buf),
            FfiConverterTypeStepAdvanceCondition.INSTANCE.read(buf),
            FfiConverterTypeStepAdvanceCondition.INSTANCE.read(buf),
            FfiConverterTypeRouteDeviationTracking.INSTANCE.read(buf),
            FfiConverterTypeCourseFiltering.INSTANCE.read(buf)
        );
    }

    @Override
    public void write(NavigationControllerConfig value, ByteBuffer buf) {
        Intrinsics.checkNotNullParameter(value, "value");
        Intrinsics.checkNotNullParameter(buf, "buf");
        // Changing this order requires the same change in read and allocationSize, or later fields
        // will be decoded from the wrong bytes.
        FfiConverterTypeWaypointAdvanceMode.INSTANCE.write(value.getWaypointAdvance(), buf);
        FfiConverterTypeStepAdvanceCondition.INSTANCE.write(value.getStepAdvanceCondition(), buf);
        FfiConverterTypeStepAdvanceCondition.INSTANCE.write(value.getArrivalStepAdvanceCondition(), buf);
        FfiConverterTypeRouteDeviationTracking.INSTANCE.write(value.getRouteDeviationTracking(), buf);
        FfiConverterTypeCourseFiltering.INSTANCE.write(value.getSnappedLocationCourseFiltering(), buf);
    }

}
