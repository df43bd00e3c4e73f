/*
 * Converts a ManeuverType to one 4-byte integer in a ByteBuffer and back by ordinal, with
 * allocationSize fixed at the 4 bytes written.
 */
package uniffi.ferrostar;

import kotlin.jvm.internal.Intrinsics;

import java.nio.ByteBuffer;

/**
 * A ManeuverType is one i32, its ordinal() + 1.
 */
public final class FfiConverterTypeManeuverType implements FfiConverterRustBuffer<ManeuverType> {
    /**
     * One stateless shared instance; the private constructor blocks any others.
     */
    public static final FfiConverterTypeManeuverType INSTANCE = new FfiConverterTypeManeuverType();

    private FfiConverterTypeManeuverType() {
    }

    @Override
    public long allocationSize_I7RO_PI(ManeuverType value) {
        Intrinsics.checkNotNullParameter(value, "value");
        return 4L;
    }

    @Override
    public ManeuverType read(ByteBuffer buf) {
        Intrinsics.checkNotNullParameter(buf, "buf");
        // 1-based: wire value 1 is values()[0].
        try {
            // Wire 1 gives the first constant; 0 gives index -1 and a wrapped RuntimeException, as
            // does any value beyond the last constant.
            return ManeuverType.values()[buf.getInt() - 1];
        } catch (IndexOutOfBoundsException e) {
            throw new RuntimeException("invalid enum value, something is very wrong!!", e);
        }
    }

    @Override
    public void write(ManeuverType value, ByteBuffer buf) {
        Intrinsics.checkNotNullParameter(value, "value");
        Intrinsics.checkNotNullParameter(buf, "buf");
        buf.putInt(value.ordinal() + 1);
    }
}
