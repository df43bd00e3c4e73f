/*
 * Handles a nullable Congestion value in a byte buffer by putting a presence byte (0 absent, 1
 * present) ahead of whatever FfiConverterTypeCongestion reads and writes.
 */
package uniffi.ferrostar;

import java.nio.ByteBuffer;

public final class FfiConverterOptionalTypeCongestion implements FfiConverterRustBuffer<Congestion> {
    public static final FfiConverterOptionalTypeCongestion INSTANCE = new FfiConverterOptionalTypeCongestion();

    private FfiConverterOptionalTypeCongestion() {
    }

    @Override
    public Congestion read(ByteBuffer buf) {
        byte b = buf.get();
        if (b == (byte) 0) {
            return null;
        }
        return FfiConverterTypeCongestion.INSTANCE.read(buf);
    }

    @Override
    public long allocationSize_I7RO_PI(Congestion value) {
        if (value == null) {
            return 1L;
        } else {
            return 1L + FfiConverterTypeCongestion.INSTANCE.allocationSize_I7RO_PI(value);
        }
    }

    @Override
    public void write(Congestion value, ByteBuffer buf) {
        if (value == null) {
            buf.put((byte) 0);
        } else {
            buf.put((byte) 1);
            FfiConverterTypeCongestion.INSTANCE.write(value, buf);
        }
    }
}
