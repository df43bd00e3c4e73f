/*
 * Converts NavigationRecorder objects to and from the 64-bit handle used across the boundary, as a
 * bare long or as eight bytes in a ByteBuffer. lower requests a cloned handle from the recorder,
 * and lift wraps an incoming handle in a new NavigationRecorder. read and write compose getLong
 * and putLong with these, and the Object overloads cast and forward to the typed versions.
 */
package uniffi.ferrostar;

import kotlin.jvm.internal.Intrinsics;

import java.nio.ByteBuffer;

public final class FfiConverterTypeNavigationRecorder
        implements FfiConverter {
    public static final FfiConverterTypeNavigationRecorder INSTANCE = new FfiConverterTypeNavigationRecorder();
    
    private FfiConverterTypeNavigationRecorder() {}

    /**
     * Always eight bytes, matching the single putLong in write.
     */
    public long allocationSize_I7RO_PI(NavigationRecorder value) {
        Intrinsics.checkNotNullParameter(value, "value");
        return 8L;
    }

    @Override
    public Object lift(Object o) {
        return lift(((Number) o).longValue());
    }

    @Override
    public Object lower(Object o) {
        return lower((NavigationRecorder) o);
    }

    @Override
    public void write(Object o, ByteBuffer buffer) {
        write((NavigationRecorder) o, buffer);
    }

    @Override
    public long allocationSize_I7RO_PI(Object o) {
        return allocationSize_I7RO_PI((NavigationRecorder) o);
    }
    
    public Long lower(NavigationRecorder value) {
        Intrinsics.checkNotNullParameter(value, "value");
        // A handle is requested through uniffiCloneHandle on each call rather than read from a
        // stored field here.
        return value.uniffiCloneHandle();
    }
    
    public NavigationRecorder lift(long value) {
        return new NavigationRecorder(UniffiWithHandle.INSTANCE, value);
    }

    @Override
    public NavigationRecorder read(ByteBuffer buf) {
        Intrinsics.checkNotNullParameter(buf, "buf");
        return lift(buf.getLong());
    }

    public void write(NavigationRecorder value, ByteBuffer buf) {
        Intrinsics.checkNotNullParameter(value, "value");
        Intrinsics.checkNotNullParameter(buf, "buf");
        buf.putLong(lower(value).longValue());
    }

}
