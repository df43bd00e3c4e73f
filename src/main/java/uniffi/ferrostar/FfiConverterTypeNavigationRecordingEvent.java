/*
 * Serializes a NavigationRecordingEvent as a long timestamp followed by its event data, each
 * handled by its own converter. allocationSize adds the two sizes. write and read use the same
 * timestamp-then-data order and must keep it in step, because the buffer holds no field markers.
 */
package uniffi.ferrostar;

import kotlin.jvm.internal.Intrinsics;

import java.nio.ByteBuffer;

public final class FfiConverterTypeNavigationRecordingEvent
        implements FfiConverterRustBuffer<NavigationRecordingEvent> {
    public static final FfiConverterTypeNavigationRecordingEvent INSTANCE = new FfiConverterTypeNavigationRecordingEvent();
    
    private FfiConverterTypeNavigationRecordingEvent() {}

    @Override
    public long allocationSize_I7RO_PI(NavigationRecordingEvent value) {
        Intrinsics.checkNotNullParameter(value, "value");
        long sizeOfField = FfiConverterLong.INSTANCE.allocationSize_I7RO_PI_2(value.getTimestamp());
        return sizeOfField + FfiConverterTypeNavigationRecordingEventData.INSTANCE.allocationSize_I7RO_PI(value.getEventData());
    }
    
    @Override
    public NavigationRecordingEvent read(ByteBuffer buf) {
        Intrinsics.checkNotNullParameter(buf, "buf");
        // Left-to-right argument evaluation reads the timestamp before the event data, matching
        // the order in write.
        return new NavigationRecordingEvent(
            FfiConverterLong.INSTANCE.read(buf),
            FfiConverterTypeNavigationRecordingEventData.INSTANCE.read(buf)
        );
    }

    @Override
    public void write(NavigationRecordingEvent value, ByteBuffer buf) {
        Intrinsics.checkNotNullParameter(value, "value");
        Intrinsics.checkNotNullParameter(buf, "buf");
        FfiConverterLong.INSTANCE.write(value.getTimestamp(), buf);
        FfiConverterTypeNavigationRecordingEventData.INSTANCE.write(value.getEventData(), buf);
    }

}
