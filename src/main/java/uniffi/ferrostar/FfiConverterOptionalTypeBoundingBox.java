/*
 * Encodes a BoundingBox that may be null: write puts a 0 tag byte for null, or a 1 tag followed by
 * the box from FfiConverterTypeBoundingBox, and read undoes this.
 */
package uniffi.ferrostar;

import java.nio.ByteBuffer;

public final class FfiConverterOptionalTypeBoundingBox implements FfiConverterRustBuffer<BoundingBox> {
    public static final FfiConverterOptionalTypeBoundingBox INSTANCE = new FfiConverterOptionalTypeBoundingBox();

    private FfiConverterOptionalTypeBoundingBox() {
    }

    @Override
    public BoundingBox read(ByteBuffer buf) {
        byte b = buf.get();
        if (b == (byte) 0) {
            return null;
        }
        return FfiConverterTypeBoundingBox.INSTANCE.read(buf);
    }

    @Override
    public long allocationSize_I7RO_PI(BoundingBox value) {
        if (value == null) {
            return 1L;
        } else {
            return 1L + FfiConverterTypeBoundingBox.INSTANCE.allocationSize_I7RO_PI(value);
        }
    }

    @Override
    public void write(BoundingBox value, ByteBuffer buf) {
        if (value == null) {
            buf.put((byte) 0);
        } else {
            buf.put((byte) 1);
            FfiConverterTypeBoundingBox.INSTANCE.write(value, buf);
        }
    }
}
