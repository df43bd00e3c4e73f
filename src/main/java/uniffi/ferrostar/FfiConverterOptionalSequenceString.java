/*
 * Carries a nullable list of strings inside a RustBuffer, adding a presence tag in front of
 * FfiConverterSequenceString's encoding, so a null list and an empty list stay distinct.
 */
package uniffi.ferrostar;

import java.nio.ByteBuffer;
import java.util.List;

/**
 * Optional List<String>: tag byte 0 for null, or 1 followed by the FfiConverterSequenceString encoding.
 */
public final class FfiConverterOptionalSequenceString implements FfiConverterRustBuffer<List<String>> {
    public static final FfiConverterOptionalSequenceString INSTANCE = new FfiConverterOptionalSequenceString();

    private FfiConverterOptionalSequenceString() {
    }

    @Override
    public List<String> read(ByteBuffer buf) {
        // Any nonzero tag counts as present.
        return buf.get() == 0 ? null : FfiConverterSequenceString.INSTANCE.read(buf);
    }

    @Override
    public long allocationSize_I7RO_PI(List<String> value) {
        // Null costs only the tag byte, and a present list costs that byte plus whatever
        // FfiConverterSequenceString reports for it.
        return value == null ? 1L : 1L + FfiConverterSequenceString.INSTANCE.allocationSize_I7RO_PI(value);
    }

    @Override
    public void write(List<String> value, ByteBuffer buf) {
        // The tag goes first because read uses it to decide whether to read a sequence at all.
        if (value == null) {
            buf.put((byte) 0);
        } else {
            buf.put((byte) 1);
            FfiConverterSequenceString.INSTANCE.write(value, buf);
        }
    }
}
