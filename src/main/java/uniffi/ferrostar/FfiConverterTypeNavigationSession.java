/*
 * Converts NavigationSession objects to and from the 64-bit handle that crosses the boundary, as a
 * bare long or as eight bytes in a ByteBuffer. lower takes a cloned handle from the session, and
 * lift builds a new NavigationSession around a received handle. read and write pair getLong and
 * putLong with lift and lower, and the Object overloads cast and forward.
 */
package uniffi.ferrostar;

import kotlin.jvm.internal.Intrinsics;

import java.nio.ByteBuffer;

public final class FfiConverterTypeNavigationSession
        implements FfiConverter {
    public static final FfiConverterTypeNavigationSession INSTANCE = new FfiConverterTypeNavigationSession();
    
    private FfiConverterTypeNavigationSession() {}

    /**
     * Eight bytes regardless of the session, matching the one putLong in write.
     */
    public long allocationSize_I7RO_PI(NavigationSession value) {
        Intrinsics.checkNotNullParameter(value, "value");
        return 8L;
    }

    @Override
    public Object lift(Object o) {
        return lift(((Number) o).longValue());
    }

    @Override
    public Object lower(Object o) {
        return lower((NavigationSession) o);
    }

    @Override
    public void write(Object o, ByteBuffer buffer) {
        write((NavigationSession) o, buffer);
    }

    @Override
    public long allocationSize_I7RO_PI(Object o) {
        return allocationSize_I7RO_PI((NavigationSession) o);
    }
    
    public Long lower(NavigationSession value) {
        Intrinsics.checkNotNullParameter(value, "value");
        // uniffiCloneHandle is called on each lowering, so every write requests a handle from the
        // session.
        return value.uniffiCloneHandle();
    }
    
    public NavigationSession lift(long value) {
        return new NavigationSession(UniffiWithHandle.INSTANCE, value);
    }

    @Override
    public NavigationSession read(ByteBuffer buf) {
        Intrinsics.checkNotNullParameter(buf, "buf");
        return lift(buf.getLong());
    }

    public void write(NavigationSession value, ByteBuffer buf) {
        Intrinsics.checkNotNullParameter(value, "value");
        Intrinsics.checkNotNullParameter(buf, "buf");
        buf.putLong(lower(value).longValue());
    }

}
