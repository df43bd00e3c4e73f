/*
 * Reads and writes an optional list of LaneInfo through a byte buffer: one tag byte, 0 for null
 * and 1 otherwise, then the list as encoded by FfiConverterSequenceTypeLaneInfo. The private
 * constructor leaves the shared INSTANCE as the only object.
 */
package uniffi.ferrostar;

import java.nio.ByteBuffer;
import java.util.List;

public final class FfiConverterOptionalSequenceTypeLaneInfo implements FfiConverterRustBuffer<List<LaneInfo>> {
    public static final FfiConverterOptionalSequenceTypeLaneInfo INSTANCE = new FfiConverterOptionalSequenceTypeLaneInfo();

    private FfiConverterOptionalSequenceTypeLaneInfo() {
    }

    @Override
    public List<LaneInfo> read(ByteBuffer buf) {
        // Any tag other than 0 counts as present, and the list is then decoded from the bytes
        // right after the tag.
        byte b = buf.get();
        if (b == (byte) 0) {
            return null;
        }
        return FfiConverterSequenceTypeLaneInfo.INSTANCE.read(buf);
    }

    @Override
    public long allocationSize_I7RO_PI(List<LaneInfo> value) {
        if (value == null) {
            return 1L;
        } else {
            return 1L + FfiConverterSequenceTypeLaneInfo.INSTANCE.allocationSize_I7RO_PI(value);
        }
    }

    @Override
    public void write(List<LaneInfo> value, ByteBuffer buf) {
        if (value == null) {
            buf.put((byte) 0);
        } else {
            buf.put((byte) 1);
            FfiConverterSequenceTypeLaneInfo.INSTANCE.write(value, buf);
        }
    }
}
