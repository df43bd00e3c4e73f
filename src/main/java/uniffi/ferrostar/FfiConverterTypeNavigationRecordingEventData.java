/*
 * Serializes the two NavigationRecordingEventData variants as a four-byte int tag followed by that
 * variant's fields. Tag 1 is StateUpdate, carrying a trip state then a step advance condition, and
 * tag 2 is RouteUpdate, carrying a route. write emits the tag and fields, read switches on the tag
 * to rebuild the variant, and allocationSize adds four bytes for the tag to the field sizes. Any
 * other subtype fails on sizing or writing with NoWhenBranchMatchedException, and any other tag
 * fails on read with a RuntimeException.
 */
package uniffi.ferrostar;

import kotlin.NoWhenBranchMatchedException;

import kotlin.jvm.internal.Intrinsics;

import java.nio.ByteBuffer;

public final class FfiConverterTypeNavigationRecordingEventData
        implements FfiConverterRustBuffer<NavigationRecordingEventData> {
    public static final FfiConverterTypeNavigationRecordingEventData INSTANCE = new FfiConverterTypeNavigationRecordingEventData();
    
    private FfiConverterTypeNavigationRecordingEventData() {}

    @Override
    public long allocationSize_I7RO_PI(NavigationRecordingEventData value) {
        Intrinsics.checkNotNullParameter(value, "value");
        if (value instanceof NavigationRecordingEventData.StateUpdate) {
            NavigationRecordingEventData.StateUpdate value2 = (NavigationRecordingEventData.StateUpdate) value;
            // The 4 is the int tag that write puts first. A StateUpdate therefore costs 4 plus the
            // trip state size plus the condition size.
            return 4 + FfiConverterTypeTripState.INSTANCE.allocationSize_I7RO_PI(value2.getTripState()) + FfiConverterTypeSerializableStepAdvanceCondition.INSTANCE.allocationSize_I7RO_PI(value2.getStepAdvanceCondition());
        } else {
            if (value instanceof NavigationRecordingEventData.RouteUpdate) {
                return 4 + FfiConverterTypeRoute.INSTANCE.allocationSize_I7RO_PI(((NavigationRecordingEventData.RouteUpdate) value).getRoute());
            }
            throw new NoWhenBranchMatchedException();
        }
    }
    
    @Override
    public NavigationRecordingEventData read(ByteBuffer buf) {
        Intrinsics.checkNotNullParameter(buf, "buf");
        // Tags start at 1, so a 0 or anything above 2 means the bytes at this position are not
        // this type, and reading throws instead of guessing a variant.
        int i = buf.getInt();
        if (i == 1) {
            return new NavigationRecordingEventData.StateUpdate(FfiConverterTypeTripState.INSTANCE.read(buf), FfiConverterTypeSerializableStepAdvanceCondition.INSTANCE.read(buf));
        } else if (i == 2) {
            return new NavigationRecordingEventData.RouteUpdate(FfiConverterTypeRoute.INSTANCE.read(buf));
        } else {
            throw new RuntimeException("invalid enum value, something is very wrong!!");
        }
    }

    @Override
    public void write(NavigationRecordingEventData value, ByteBuffer buf) {
        Intrinsics.checkNotNullParameter(value, "value");
        Intrinsics.checkNotNullParameter(buf, "buf");
        if (value instanceof NavigationRecordingEventData.StateUpdate) {
            // These tag numbers must match the branches in read. The fields after each tag follow
            // the same order that read consumes them in.
            buf.putInt(1);
            NavigationRecordingEventData.StateUpdate value2 = (NavigationRecordingEventData.StateUpdate) value;
            FfiConverterTypeTripState.INSTANCE.write(value2.getTripState(), buf);
            FfiConverterTypeSerializableStepAdvanceCondition.INSTANCE.write(value2.getStepAdvanceCondition(), buf);
        } else if (value instanceof NavigationRecordingEventData.RouteUpdate) {
            buf.putInt(2);
            FfiConverterTypeRoute.INSTANCE.write(((NavigationRecordingEventData.RouteUpdate) value).getRoute(), buf);
        } else {
            throw new NoWhenBranchMatchedException();
        }
    }

}
