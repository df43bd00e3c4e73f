/*
 * Serializes OrAdvanceConditions objects as an opaque 64-bit handle, with the same shape as the
 * other handle-based converters. Lowering calls uniffiCloneHandle on the object, and write places
 * that long in the buffer. Reading pulls one long and passes it to lift, which constructs a fresh
 * OrAdvanceConditions around it using UniffiWithHandle.INSTANCE. A write followed by a read
 * therefore yields a new wrapper object rather than the original one.
 */
package uniffi.ferrostar;

import kotlin.jvm.internal.Intrinsics;

import java.nio.ByteBuffer;

public final class FfiConverterTypeOrAdvanceConditions implements FfiConverter {
    public static final FfiConverterTypeOrAdvanceConditions INSTANCE = new FfiConverterTypeOrAdvanceConditions();

    private FfiConverterTypeOrAdvanceConditions() {
    }

    public long allocationSize_I7RO_PI(OrAdvanceConditions value) {
        Intrinsics.checkNotNullParameter(value, "value");
        // A fixed 8 bytes: the buffer holds only the handle, never the object's contents.
        return 8L;
    }

    // Untyped entry points of the raw FfiConverter interface, forwarding to the typed overloads
    @Override
    public Object lift(Object value) {
        // The raw value is expected to be a Number, and a non-Number input fails at this cast.
        return lift(((Number) value).longValue());
    }

    @Override
    public Object lower(Object value) {
        return lower((OrAdvanceConditions) value);
    }

    @Override
    public RustBuffer.ByValue lowerIntoRustBuffer(Object value) {
        return lowerIntoRustBuffer((OrAdvanceConditions) value);
    }

    @Override
    public void write(Object value, ByteBuffer buf) {
        write((OrAdvanceConditions) value, buf);
    }

    @Override
    public long allocationSize_I7RO_PI(Object value) {
        return allocationSize_I7RO_PI((OrAdvanceConditions) value);
    }

    public OrAdvanceConditions lift(long value) {
        return new OrAdvanceConditions(UniffiWithHandle.INSTANCE, value);
    }

    @Override
    public OrAdvanceConditions liftFromRustBuffer(RustBuffer.ByValue rbuf) {
        return (OrAdvanceConditions) FfiConverter.super.liftFromRustBuffer(rbuf);
    }

    public Long lower(OrAdvanceConditions value) {
        Intrinsics.checkNotNullParameter(value, "value");
        // This asks the object for a handle on each call instead of reusing one stored earlier.
        return value.uniffiCloneHandle();
    }

    public RustBuffer.ByValue lowerIntoRustBuffer(OrAdvanceConditions value) {
        return FfiConverter.super.lowerIntoRustBuffer(value);
    }

    @Override
    public OrAdvanceConditions read(ByteBuffer buf) {
        Intrinsics.checkNotNullParameter(buf, "buf");
        // Reads 8 bytes, the same width that write produces with putLong.
        return lift(buf.getLong());
    }

    public void write(OrAdvanceConditions value, ByteBuffer buf) {
        Intrinsics.checkNotNullParameter(value, "value");
        Intrinsics.checkNotNullParameter(buf, "buf");
        buf.putLong(lower(value).longValue());
    }
}
