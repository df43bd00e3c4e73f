/*
 * Converts NavigationReplay objects to and from the 64-bit handle passed across the boundary,
 * either as a plain long or as eight bytes in a ByteBuffer. lower obtains a cloned handle from the
 * replay, and lift wraps an incoming handle in a new NavigationReplay. read and write chain
 * getLong and putLong with lift and lower, and the Object overloads cast and delegate.
 */
package uniffi.ferrostar;

import kotlin.jvm.internal.Intrinsics;

import java.nio.ByteBuffer;

public final class FfiConverterTypeNavigationReplay
        implements FfiConverter {
    public static final FfiConverterTypeNavigationReplay INSTANCE = new FfiConverterTypeNavigationReplay();
    
    private FfiConverterTypeNavigationReplay() {}

    /**
     * Fixed at eight bytes, since write stores only the long handle.
     */
    public long allocationSize_I7RO_PI(NavigationReplay value) {
        Intrinsics.checkNotNullParameter(value, "value");
        return 8L;
    }

    @Override
    public Object lift(Object o) {
        return lift(((Number) o).longValue());
    }

    @Override
    public Object lower(Object o) {
        return lower((NavigationReplay) o);
    }

    @Override
    public void write(Object o, ByteBuffer buffer) {
        write((NavigationReplay) o, buffer);
    }

    @Override
    public long allocationSize_I7RO_PI(Object o) {
        return allocationSize_I7RO_PI((NavigationReplay) o);
    }
    
    public Long lower(NavigationReplay value) {
        Intrinsics.checkNotNullParameter(value, "value");
        // Each lowering calls uniffiCloneHandle, so every write asks the replay for a handle.
        return value.uniffiCloneHandle();
    }
    
    public NavigationReplay lift(long value) {
        return new NavigationReplay(UniffiWithHandle.INSTANCE, value);
    }

    @Override
    public NavigationReplay read(ByteBuffer buf) {
        Intrinsics.checkNotNullParameter(buf, "buf");
        return lift(buf.getLong());
    }

    public void write(NavigationReplay value, ByteBuffer buf) {
        Intrinsics.checkNotNullParameter(value, "value");
        Intrinsics.checkNotNullParameter(buf, "buf");
        buf.putLong(lower(value).longValue());
    }

}
