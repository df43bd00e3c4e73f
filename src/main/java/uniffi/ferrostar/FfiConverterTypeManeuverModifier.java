/*
 * Turns a ManeuverModifier into a 4-byte integer in a ByteBuffer and back, using the constant's
 * position; allocationSize returns the 4 bytes that write always adds.
 */
package uniffi.ferrostar;

import kotlin.jvm.internal.Intrinsics;

import java.nio.ByteBuffer;

/**
 * A ManeuverModifier is one i32, its ordinal() + 1.
 */
public final class FfiConverterTypeManeuverModifier implements FfiConverterRustBuffer<ManeuverModifier> {
    public static final FfiConverterTypeManeuverModifier INSTANCE = new FfiConverterTypeManeuverModifier();

    private FfiConverterTypeManeuverModifier() {
    }

    @Override
    public long allocationSize_I7RO_PI(ManeuverModifier value) {
        Intrinsics.checkNotNullParameter(value, "value");
        return 4L;
    }

    @Override
    public ManeuverModifier read(ByteBuffer buf) {
        Intrinsics.checkNotNullParameter(buf, "buf");
        // 1-based: wire value 1 is values()[0].
        try {
            // With the first constant written as 1, wire 4 reads values()[3]; a value of 0 or
            // beyond the constant count is out of range and rethrown wrapped.
            return ManeuverModifier.values()[buf.getInt() - 1];
        } catch (IndexOutOfBoundsException e) {
            throw new RuntimeException("invalid enum value, something is very wrong!!", e);
        }
    }

    @Override
    public void write(ManeuverModifier value, ByteBuffer buf) {
        Intrinsics.checkNotNullParameter(value, "value");
        Intrinsics.checkNotNullParameter(buf, "buf");
        // Adding a constant anywhere but the end shifts the values of every later constant.
        buf.putInt(value.ordinal() + 1);
    }
}
