/*
 * Converts NavigationObserver values to and from 64-bit handles for observers backed across the
 * boundary (NavigationObserverImpl) and for ones implemented locally. lower stores a local
 * implementation in a static handle map, and lift takes it back out of that map. An Impl instance
 * instead supplies its own cloned handle. The low bit of the handle decides which path lift takes,
 * and read and write wrap lift and lower with an eight-byte long.
 */
package uniffi.ferrostar;

import kotlin.jvm.internal.Intrinsics;

import java.nio.ByteBuffer;

public final class FfiConverterTypeNavigationObserver
        implements FfiConverter {
    public static final FfiConverterTypeNavigationObserver INSTANCE = new FfiConverterTypeNavigationObserver();

    /**
     * Shared by all calls and exposed through getHandleMap$core, this map holds locally
     * implemented observers while their handle is out across the boundary.
     */
    private static final UniffiHandleMap<NavigationObserver> handleMap = new UniffiHandleMap<>();

    private FfiConverterTypeNavigationObserver() {}

    public long allocationSize_I7RO_PI(NavigationObserver value) {
        Intrinsics.checkNotNullParameter(value, "value");
        return 8L;
    }

    @Override
    public Object lift(Object o) {
        return lift(((Number) o).longValue());
    }

    @Override
    public Object lower(Object o) {
        return lower((NavigationObserver) o);
    }

    @Override
    public void write(Object o, ByteBuffer buffer) {
        write((NavigationObserver) o, buffer);
    }

    @Override
    public long allocationSize_I7RO_PI(Object o) {
        return allocationSize_I7RO_PI((NavigationObserver) o);
    }
    
    public Long lower(NavigationObserver value) {
        Intrinsics.checkNotNullParameter(value, "value");
        // An Impl already wraps a handle and hands over a clone of it. Any other implementation is
        // inserted into handleMap, and the key that insert returns becomes the handle.
        return (value instanceof NavigationObserverImpl) ? ((NavigationObserverImpl) value).uniffiCloneHandle() : handleMap.insert(value);
    }
    
    public NavigationObserver lift(long value) {
        // A clear low bit marks a Rust-side handle; otherwise the handle refers to a local implementation.
        return ((value & 1L) == 0L) ? new NavigationObserverImpl(UniffiWithHandle.INSTANCE, value) : handleMap.remove(value);
    }

    @Override
    public NavigationObserver read(ByteBuffer buf) {
        Intrinsics.checkNotNullParameter(buf, "buf");
        return lift(buf.getLong());
    }

    public void write(NavigationObserver value, ByteBuffer buf) {
        Intrinsics.checkNotNullParameter(value, "value");
        Intrinsics.checkNotNullParameter(buf, "buf");
        buf.putLong(lower(value).longValue());
    }

    public final UniffiHandleMap<NavigationObserver> getHandleMap$core() {
        return handleMap;
    }

}
