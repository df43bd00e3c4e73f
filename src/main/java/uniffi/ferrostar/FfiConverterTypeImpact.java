/*
 * Encodes an Impact as one 4-byte integer in a ByteBuffer and decodes it by position in the
 * constant list; allocationSize is the fixed 4 that write adds.
 */
package uniffi.ferrostar;

import kotlin.jvm.internal.Intrinsics;

import java.nio.ByteBuffer;

/**
 * An Impact is one i32, its ordinal() + 1.
 */
public final class FfiConverterTypeImpact implements FfiConverterRustBuffer<Impact> {
    public static final FfiConverterTypeImpact INSTANCE = new FfiConverterTypeImpact();

    private FfiConverterTypeImpact() {
    }

    @Override
    public long allocationSize_I7RO_PI(Impact value) {
        Intrinsics.checkNotNullParameter(value, "value");
        return 4L;
    }

    @Override
    public Impact read(ByteBuffer buf) {
        Intrinsics.checkNotNullParameter(buf, "buf");
        // 1-based: wire value 1 is values()[0].
        try {
            // Wire 1 is the first constant; 0 or too large a value is out of range and gets
            // wrapped, while fewer than 4 remaining bytes raises BufferUnderflowException
            // unwrapped.
            return Impact.values()[buf.getInt() - 1];
        } catch (IndexOutOfBoundsException e) {
            throw new RuntimeException("invalid enum value, something is very wrong!!", e);
        }
    }

    @Override
    public void write(Impact value, ByteBuffer buf) {
        Intrinsics.checkNotNullParameter(value, "value");
        Intrinsics.checkNotNullParameter(buf, "buf");
        buf.putInt(value.ordinal() + 1);
    }
}
