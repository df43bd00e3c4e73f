/*
 * Passes RouteAdapter objects across the boundary as a single 64-bit handle. To write, it obtains
 * a handle from the object through uniffiCloneHandle and stores it as a long. To read, it takes a
 * long and lift builds a new RouteAdapter around it with UniffiWithHandle.INSTANCE. Apart from the
 * cast, the Object overloads behave the same as the typed ones.
 */
package uniffi.ferrostar;

import kotlin.jvm.internal.Intrinsics;

import java.nio.ByteBuffer;

public final class FfiConverterTypeRouteAdapter implements FfiConverter {
    public static final FfiConverterTypeRouteAdapter INSTANCE = new FfiConverterTypeRouteAdapter();

    private FfiConverterTypeRouteAdapter() {
    }

    public long allocationSize_I7RO_PI(RouteAdapter value) {
        Intrinsics.checkNotNullParameter(value, "value");
        // Always 8, the width of the long handle, regardless of the object's contents.
        return 8L;
    }

    // Untyped entry points of the raw FfiConverter interface, forwarding to the typed overloads
    @Override
    public Object lift(Object value) {
        // The untyped value must be a Number; its longValue becomes the handle.
        return lift(((Number) value).longValue());
    }

    @Override
    public Object lower(Object value) {
        return lower((RouteAdapter) value);
    }

    @Override
    public RustBuffer.ByValue lowerIntoRustBuffer(Object value) {
        return lowerIntoRustBuffer((RouteAdapter) value);
    }

    @Override
    public void write(Object value, ByteBuffer buf) {
        write((RouteAdapter) value, buf);
    }

    @Override
    public long allocationSize_I7RO_PI(Object value) {
        return allocationSize_I7RO_PI((RouteAdapter) value);
    }

    public RouteAdapter lift(long value) {
        return new RouteAdapter(UniffiWithHandle.INSTANCE, value);
    }

    @Override
    public RouteAdapter liftFromRustBuffer(RustBuffer.ByValue rbuf) {
        return (RouteAdapter) FfiConverter.super.liftFromRustBuffer(rbuf);
    }

    public Long lower(RouteAdapter value) {
        Intrinsics.checkNotNullParameter(value, "value");
        // Each lowering fetches a handle through uniffiCloneHandle rather than exposing any stored
        // field.
        return value.uniffiCloneHandle();
    }

    public RustBuffer.ByValue lowerIntoRustBuffer(RouteAdapter value) {
        return FfiConverter.super.lowerIntoRustBuffer(value);
    }

    @Override
    public RouteAdapter read(ByteBuffer buf) {
        Intrinsics.checkNotNullParameter(buf, "buf");
        // Reads 8 bytes, mirroring the putLong in write, and wraps them in a fresh RouteAdapter.
        return lift(buf.getLong());
    }

    public void write(RouteAdapter value, ByteBuffer buf) {
        Intrinsics.checkNotNullParameter(value, "value");
        Intrinsics.checkNotNullParameter(buf, "buf");
        buf.putLong(lower(value).longValue());
    }
}
