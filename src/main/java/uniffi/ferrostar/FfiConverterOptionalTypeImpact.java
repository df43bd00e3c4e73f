/*
 * Reads and writes an Impact that may be null, as one tag byte (0 for null, 1 for set) followed by
 * the FfiConverterTypeImpact encoding when set.
 */
package uniffi.ferrostar;

import java.nio.ByteBuffer;

public final class FfiConverterOptionalTypeImpact implements FfiConverterRustBuffer<Impact> {
    public static final FfiConverterOptionalTypeImpact INSTANCE = new FfiConverterOptionalTypeImpact();

    private FfiConverterOptionalTypeImpact() {
    }

    @Override
    public Impact read(ByteBuffer buf) {
        // Only the value 0 means null here; a byte of 1, or any other nonzero value, leads to
        // reading an Impact.
        byte b = buf.get();
        if (b == (byte) 0) {
            return null;
        }
        return FfiConverterTypeImpact.INSTANCE.read(buf);
    }

    @Override
    public long allocationSize_I7RO_PI(Impact value) {
        if (value == null) {
            return 1L;
        } else {
            return 1L + FfiConverterTypeImpact.INSTANCE.allocationSize_I7RO_PI(value);
        }
    }

    @Override
    public void write(Impact value, ByteBuffer buf) {
        if (value == null) {
            buf.put((byte) 0);
        } else {
            buf.put((byte) 1);
            FfiConverterTypeImpact.INSTANCE.write(value, buf);
        }
    }
}
