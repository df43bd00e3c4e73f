/*
 * Encodes a CourseFiltering as a fixed 4-byte integer in a ByteBuffer and decodes it back, so
 * allocationSize is a constant that matches exactly what write puts and read consumes.
 */
package uniffi.ferrostar;

import kotlin.jvm.internal.Intrinsics;

import java.nio.ByteBuffer;

/**
 * A CourseFiltering is one i32, its ordinal() + 1 (SNAP_TO_ROUTE = 1, RAW = 2).
 */
public final class FfiConverterTypeCourseFiltering implements FfiConverterRustBuffer<CourseFiltering> {
    public static final FfiConverterTypeCourseFiltering INSTANCE = new FfiConverterTypeCourseFiltering();

    private FfiConverterTypeCourseFiltering() {
    }

    @Override
    public long allocationSize_I7RO_PI(CourseFiltering value) {
        Intrinsics.checkNotNullParameter(value, "value");
        return 4L;
    }

    @Override
    public CourseFiltering read(ByteBuffer buf) {
        Intrinsics.checkNotNullParameter(buf, "buf");
        // 1-based: wire value 1 is values()[0].
        try {
            // Wire 2 gives values()[1]; wire 0, or any value past the last constant, falls outside
            // the array and is rethrown as a RuntimeException with the index error as cause.
            return CourseFiltering.values()[buf.getInt() - 1];
        } catch (IndexOutOfBoundsException e) {
            throw new RuntimeException("invalid enum value, something is very wrong!!", e);
        }
    }

    @Override
    public void write(CourseFiltering value, ByteBuffer buf) {
        Intrinsics.checkNotNullParameter(value, "value");
        Intrinsics.checkNotNullParameter(buf, "buf");
        // Depends on declaration order, so reordering the constants changes every written value.
        buf.putInt(value.ordinal() + 1);
    }
}
