package uniffi.ferrostar;

import kotlin.jvm.internal.Intrinsics;

import java.nio.ByteBuffer;

/**
 * A CourseOverGround is the degrees (u16), then the optional accuracy (tag byte + u16).
 */
public final class FfiConverterTypeCourseOverGround implements FfiConverterRustBuffer<CourseOverGround> {
    public static final FfiConverterTypeCourseOverGround INSTANCE = new FfiConverterTypeCourseOverGround();

    private FfiConverterTypeCourseOverGround() {
    }

    @Override
    public long allocationSize_I7RO_PI(CourseOverGround value) {
        Intrinsics.checkNotNullParameter(value, "value");
        // No header: the sum of the field sizes.
        return FfiConverterUShort.INSTANCE.allocationSize_AGRhNks(value.getDegrees_Mh2AYeg())
            + FfiConverterOptionalUShort.INSTANCE.allocationSize_I7RO_PI(value.getAccuracy_XRpZGF0());
    }

    @Override
    public CourseOverGround read(ByteBuffer buf) {
        Intrinsics.checkNotNullParameter(buf, "buf");
        // Arguments are evaluated left to right, so the reads follow write's order. The final null is
        // the unused last argument of the constructor for Java, not read from the buffer.
        return new CourseOverGround(
                FfiConverterUShort.INSTANCE.read_BwKQO78(buf),
                FfiConverterOptionalUShort.INSTANCE.read(buf),
                null);
    }

    @Override
    public void write(CourseOverGround value, ByteBuffer buf) {
        Intrinsics.checkNotNullParameter(value, "value");
        Intrinsics.checkNotNullParameter(buf, "buf");
        FfiConverterUShort.INSTANCE.write_vckuEUM(value.getDegrees_Mh2AYeg(), buf);
        FfiConverterOptionalUShort.INSTANCE.write(value.getAccuracy_XRpZGF0(), buf);
    }
}
