/*
 * Converts NavigationController objects to and from the 64-bit handle form used across the
 * foreign-function boundary. The handle travels either as a bare long or as eight bytes in a
 * ByteBuffer. Lowering asks the object for a cloned handle, and lifting wraps a received handle in
 * a new NavigationController. read and write just pair getLong and putLong with lift and lower,
 * and the Object overloads cast and delegate to the typed methods.
 */
package uniffi.ferrostar;

import kotlin.jvm.internal.Intrinsics;

import java.nio.ByteBuffer;

public final class FfiConverterTypeNavigationController
        implements FfiConverter {
    public static final FfiConverterTypeNavigationController INSTANCE = new FfiConverterTypeNavigationController();
    
    private FfiConverterTypeNavigationController() {}

    /**
     * The size is fixed at eight bytes because write emits exactly one long handle, whatever the
     * controller holds.
     */
    public long allocationSize_I7RO_PI(NavigationController value) {
        Intrinsics.checkNotNullParameter(value, "value");
        return 8L;
    }

    @Override
    public Object lift(Object o) {
        // The raw value may arrive as any Number boxing, so it is narrowed to long before being
        // wrapped.
        return lift(((Number) o).longValue());
    }

    @Override
    public Object lower(Object o) {
        return lower((NavigationController) o);
    }

    @Override
    public void write(Object o, ByteBuffer buffer) {
        write((NavigationController) o, buffer);
    }

    @Override
    public long allocationSize_I7RO_PI(Object o) {
        return allocationSize_I7RO_PI((NavigationController) o);
    }
    
    public Long lower(NavigationController value) {
        Intrinsics.checkNotNullParameter(value, "value");
        // Every call asks the object for a handle through uniffiCloneHandle, so each lower or
        // write requests its own handle.
        return value.uniffiCloneHandle();
    }
    
    public NavigationController lift(long value) {
        return new NavigationController(UniffiWithHandle.INSTANCE, value);
    }

    @Override
    public NavigationController read(ByteBuffer buf) {
        Intrinsics.checkNotNullParameter(buf, "buf");
        return lift(buf.getLong());
    }

    public void write(NavigationController value, ByteBuffer buf) {
        Intrinsics.checkNotNullParameter(value, "value");
        Intrinsics.checkNotNullParameter(buf, "buf");
        buf.putLong(lower(value).longValue());
    }

}
