/*
 * Converts BlockedLane constants to and from a 4-byte integer in a ByteBuffer, with allocationSize
 * reporting the same 4 bytes that write puts and read takes.
 */
package uniffi.ferrostar;

import kotlin.jvm.internal.Intrinsics;

import java.nio.ByteBuffer;

/**
 * A BlockedLane is one i32, its ordinal() + 1.
 */
public final class FfiConverterTypeBlockedLane implements FfiConverterRustBuffer<BlockedLane> {
    /**
     * Stateless shared singleton; the private constructor keeps it the only instance.
     */
    public static final FfiConverterTypeBlockedLane INSTANCE = new FfiConverterTypeBlockedLane();

    private FfiConverterTypeBlockedLane() {
    }

    @Override
    public long allocationSize_I7RO_PI(BlockedLane value) {
        Intrinsics.checkNotNullParameter(value, "value");
        return 4L;
    }

    @Override
    public BlockedLane read(ByteBuffer buf) {
        Intrinsics.checkNotNullParameter(buf, "buf");
        // 1-based: wire value 1 is values()[0].
        try {
            // Wire 3 picks values()[2]; wire 0 gives index -1, whose
            // ArrayIndexOutOfBoundsException the catch wraps, while a short buffer's
            // BufferUnderflowException passes through unwrapped.
            return BlockedLane.values()[buf.getInt() - 1];
        } catch (IndexOutOfBoundsException e) {
            throw new RuntimeException("invalid enum value, something is very wrong!!", e);
        }
    }

    @Override
    public void write(BlockedLane value, ByteBuffer buf) {
        Intrinsics.checkNotNullParameter(value, "value");
        Intrinsics.checkNotNullParameter(buf, "buf");
        buf.putInt(value.ordinal() + 1);
    }
}
