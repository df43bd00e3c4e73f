/*
 * Converts NavigationSessionCache objects to and from the 64-bit handle used across the boundary,
 * as a bare long or as eight bytes in a ByteBuffer. lower asks the cache for a cloned handle, and
 * lift wraps an incoming handle in a new NavigationSessionCache. read and write chain getLong and
 * putLong with these, and the Object overloads cast their argument and delegate to the typed
 * methods.
 */
package uniffi.ferrostar;

import kotlin.jvm.internal.Intrinsics;

import java.nio.ByteBuffer;

public final class FfiConverterTypeNavigationSessionCache
        implements FfiConverter {
    public static final FfiConverterTypeNavigationSessionCache INSTANCE = new FfiConverterTypeNavigationSessionCache();
    
    private FfiConverterTypeNavigationSessionCache() {}

    /**
     * The size is always eight bytes because only the long handle is written.
     */
    public long allocationSize_I7RO_PI(NavigationSessionCache value) {
        Intrinsics.checkNotNullParameter(value, "value");
        return 8L;
    }

    @Override
    public Object lift(Object o) {
        return lift(((Number) o).longValue());
    }

    @Override
    public Object lower(Object o) {
        return lower((NavigationSessionCache) o);
    }

    @Override
    public void write(Object o, ByteBuffer buffer) {
        write((NavigationSessionCache) o, buffer);
    }

    @Override
    public long allocationSize_I7RO_PI(Object o) {
        return allocationSize_I7RO_PI((NavigationSessionCache) o);
    }
    
    public Long lower(NavigationSessionCache value) {
        Intrinsics.checkNotNullParameter(value, "value");
        // A handle is requested through uniffiCloneHandle every time, so each lower or write asks
        // the cache afresh.
        return value.uniffiCloneHandle();
    }
    
    public NavigationSessionCache lift(long value) {
        return new NavigationSessionCache(UniffiWithHandle.INSTANCE, value);
    }

    @Override
    public NavigationSessionCache read(ByteBuffer buf) {
        Intrinsics.checkNotNullParameter(buf, "buf");
        return lift(buf.getLong());
    }

    public void write(NavigationSessionCache value, ByteBuffer buf) {
        Intrinsics.checkNotNullParameter(value, "value");
        Intrinsics.checkNotNullParameter(buf, "buf");
        buf.putLong(lower(value).longValue());
    }

}
