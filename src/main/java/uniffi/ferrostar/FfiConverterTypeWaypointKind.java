/*
 * Stores a WaypointKind as one 4-byte integer taken from its ordinal, and reads it back by
 * indexing values(); the size is always 4.
 */
package uniffi.ferrostar;

import kotlin.jvm.internal.Intrinsics;

import java.nio.ByteBuffer;

/**
 * A WaypointKind is one i32, its ordinal() + 1 (BREAK = 1, VIA = 2).
 */
public final class FfiConverterTypeWaypointKind implements FfiConverterRustBuffer<WaypointKind> {
    public static final FfiConverterTypeWaypointKind INSTANCE = new FfiConverterTypeWaypointKind();

    private FfiConverterTypeWaypointKind() {
    }

    @Override
    public long allocationSize_I7RO_PI(WaypointKind value) {
        Intrinsics.checkNotNullParameter(value, "value");
        return 4L;
    }

    @Override
    public WaypointKind read(ByteBuffer buf) {
        Intrinsics.checkNotNullParameter(buf, "buf");
        // 1-based: wire value 1 is values()[0].
        try {
            // A wire value of 0 gives index -1 and 3 gives index 2, both outside the two
            // constants, so they end up in the RuntimeException below.
            return WaypointKind.values()[buf.getInt() - 1];
        } catch (IndexOutOfBoundsException e) {
            throw new RuntimeException("invalid enum value, something is very wrong!!", e);
        }
    }

    @Override
    public void write(WaypointKind value, ByteBuffer buf) {
        Intrinsics.checkNotNullParameter(value, "value");
        Intrinsics.checkNotNullParameter(buf, "buf");
        // Reordering the enum's constants changes the numbers written here, so both sides must
        // keep the same declaration order.
        buf.putInt(value.ordinal() + 1);
    }
}
