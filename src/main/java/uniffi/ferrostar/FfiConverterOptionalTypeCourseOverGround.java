/*
 * Converts an optional CourseOverGround across a byte buffer: one presence byte, then the encoding
 * from FfiConverterTypeCourseOverGround, but only when that byte is nonzero.
 */
package uniffi.ferrostar;

import java.nio.ByteBuffer;

public final class FfiConverterOptionalTypeCourseOverGround implements FfiConverterRustBuffer<CourseOverGround> {
    public static final FfiConverterOptionalTypeCourseOverGround INSTANCE = new FfiConverterOptionalTypeCourseOverGround();

    private FfiConverterOptionalTypeCourseOverGround() {
    }

    @Override
    public CourseOverGround read(ByteBuffer buf) {
        // buf.get() advances the position by one, so the inner read starts at the first byte of
        // the course value; a 0 tag leaves nothing more to read for this field.
        byte b = buf.get();
        if (b == (byte) 0) {
            return null;
        }
        return FfiConverterTypeCourseOverGround.INSTANCE.read(buf);
    }

    @Override
    public long allocationSize_I7RO_PI(CourseOverGround value) {
        if (value == null) {
            return 1L;
        } else {
            return 1L + FfiConverterTypeCourseOverGround.INSTANCE.allocationSize_I7RO_PI(value);
        }
    }

    @Override
    public void write(CourseOverGround value, ByteBuffer buf) {
        if (value == null) {
            buf.put((byte) 0);
        } else {
            buf.put((byte) 1);
            FfiConverterTypeCourseOverGround.INSTANCE.write(value, buf);
        }
    }
}
