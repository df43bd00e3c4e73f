/*
 * Carries Navigator objects as a 64-bit handle instead of serializing their contents. To lower an
 * object, the converter asks it for a handle via uniffiCloneHandle, and write stores that handle
 * with putLong. To read, it takes a long and lift wraps it in a new Navigator built with
 * UniffiWithHandle.INSTANCE.
 */
package uniffi.ferrostar;

import kotlin.jvm.internal.Intrinsics;

import java.nio.ByteBuffer;

public final class FfiConverterTypeNavigator implements FfiConverter {
    public static final FfiConverterTypeNavigator INSTANCE = new FfiConverterTypeNavigator();

    private FfiConverterTypeNavigator() {
    }

    public long allocationSize_I7RO_PI(Navigator value) {
        Intrinsics.checkNotNullParameter(value, "value");
        // Always 8, whatever the object, because only the long handle is written to the buffer.
        return 8L;
    }

    // Untyped entry points of the raw FfiConverter interface, forwarding to the typed overloads
    @Override
    public Object lift(Object value) {
        // Any Number is accepted and narrowed with longValue, so a boxed Long handle arrives here
        // as a primitive long.
        return lift(((Number) value).longValue());
    }

    @Override
    public Object lower(Object value) {
        return lower((Navigator) value);
    }

    @Override
    public RustBuffer.ByValue lowerIntoRustBuffer(Object value) {
        return lowerIntoRustBuffer((Navigator) value);
    }

    @Override
    public void write(Object value, ByteBuffer buf) {
        write((Navigator) value, buf);
    }

    @Override
    public long allocationSize_I7RO_PI(Object value) {
        return allocationSize_I7RO_PI((Navigator) value);
    }

    public Navigator lift(long value) {
        return new Navigator(UniffiWithHandle.INSTANCE, value);
    }

    @Override
    public Navigator liftFromRustBuffer(RustBuffer.ByValue rbuf) {
        return (Navigator) FfiConverter.super.liftFromRustBuffer(rbuf);
    }

    public Long lower(Navigator value) {
        Intrinsics.checkNotNullParameter(value, "value");
        // A handle is fetched from the object on every lowering rather than read from a cached
        // field, so each write carries whatever uniffiCloneHandle returns at that moment.
        return value.uniffiCloneHandle();
    }

    public RustBuffer.ByValue lowerIntoRustBuffer(Navigator value) {
        return FfiConverter.super.lowerIntoRustBuffer(value);
    }

    @Override
    public Navigator read(ByteBuffer buf) {
        Intrinsics.checkNotNullParameter(buf, "buf");
        // Consumes exactly 8 bytes, mirroring the putLong in write, and turns them into a new
        // Navigator wrapper.
        return lift(buf.getLong());
    }

    public void write(Navigator value, ByteBuffer buf) {
        Intrinsics.checkNotNullParameter(value, "value");
        Intrinsics.checkNotNullParameter(buf, "buf");
        buf.putLong(lower(value).longValue());
    }
}
