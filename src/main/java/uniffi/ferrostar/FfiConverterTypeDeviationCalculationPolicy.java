/*
 * Maps a DeviationCalculationPolicy to and from one 4-byte integer in a ByteBuffer;
 * allocationSize, read and write all agree on those 4 bytes, so the value needs no length prefix.
 */
package uniffi.ferrostar;

import kotlin.jvm.internal.Intrinsics;

import java.nio.ByteBuffer;

/**
 * A DeviationCalculationPolicy is one i32, its ordinal() + 1 (WHILE_ON_ROUTE = 1, ALWAYS = 2).
 */
public final class FfiConverterTypeDeviationCalculationPolicy implements FfiConverterRustBuffer<DeviationCalculationPolicy> {
    public static final FfiConverterTypeDeviationCalculationPolicy INSTANCE = new FfiConverterTypeDeviationCalculationPolicy();

    private FfiConverterTypeDeviationCalculationPolicy() {
    }

    @Override
    public long allocationSize_I7RO_PI(DeviationCalculationPolicy value) {
        Intrinsics.checkNotNullParameter(value, "value");
        // The size is fixed whichever constant is passed, since write always emits exactly one
        // int.
        return 4L;
    }

    @Override
    public DeviationCalculationPolicy read(ByteBuffer buf) {
        Intrinsics.checkNotNullParameter(buf, "buf");
        // 1-based: wire value 1 is values()[0].
        try {
            // Wire 1 yields values()[0]; wire 0 or a value past the last constant gives an
            // out-of-range index, which is caught and rethrown with the cause attached.
            return DeviationCalculationPolicy.values()[buf.getInt() - 1];
        } catch (IndexOutOfBoundsException e) {
            throw new RuntimeException("invalid enum value, something is very wrong!!", e);
        }
    }

    @Override
    public void write(DeviationCalculationPolicy value, ByteBuffer buf) {
        Intrinsics.checkNotNullParameter(value, "value");
        Intrinsics.checkNotNullParameter(buf, "buf");
        buf.putInt(value.ordinal() + 1);
    }
}
