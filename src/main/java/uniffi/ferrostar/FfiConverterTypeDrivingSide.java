/*
 * Writes a DrivingSide as a 4-byte integer into a ByteBuffer and reads it back by indexing the
 * constants, with allocationSize fixed at those 4 bytes.
 */
package uniffi.ferrostar;

import kotlin.jvm.internal.Intrinsics;

import java.nio.ByteBuffer;

/**
 * A DrivingSide is one i32, its ordinal() + 1 (LEFT = 1, RIGHT = 2).
 */
public final class FfiConverterTypeDrivingSide implements FfiConverterRustBuffer<DrivingSide> {
    public static final FfiConverterTypeDrivingSide INSTANCE = new FfiConverterTypeDrivingSide();

    private FfiConverterTypeDrivingSide() {
    }

    @Override
    public long allocationSize_I7RO_PI(DrivingSide value) {
        Intrinsics.checkNotNullParameter(value, "value");
        return 4L;
    }

    @Override
    public DrivingSide read(ByteBuffer buf) {
        Intrinsics.checkNotNullParameter(buf, "buf");
        // 1-based: wire value 1 is values()[0].
        try {
            // Wire 2 selects values()[1]; wire -5 or 0 lands on a negative index and becomes a
            // RuntimeException.
            return DrivingSide.values()[buf.getInt() - 1];
        } catch (IndexOutOfBoundsException e) {
            throw new RuntimeException("invalid enum value, something is very wrong!!", e);
        }
    }

    @Override
    public void write(DrivingSide value, ByteBuffer buf) {
        Intrinsics.checkNotNullParameter(value, "value");
        Intrinsics.checkNotNullParameter(buf, "buf");
        // ordinal() is zero-based, hence the +1 that read's -1 undoes.
        buf.putInt(value.ordinal() + 1);
    }
}
