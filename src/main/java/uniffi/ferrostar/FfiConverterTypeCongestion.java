package uniffi.ferrostar;

import kotlin.jvm.internal.Intrinsics;

import java.nio.ByteBuffer;

/**
 * A Congestion is its level, one unsigned byte.
 */
public final class FfiConverterTypeCongestion implements FfiConverterRustBuffer<Congestion> {
    public static final FfiConverterTypeCongestion INSTANCE = new FfiConverterTypeCongestion();

    private FfiConverterTypeCongestion() {
    }

    @Override
    public long allocationSize_I7RO_PI(Congestion value) {
        Intrinsics.checkNotNullParameter(value, "value");
        // No header: the sum of the field sizes.
        return FfiConverterUByte.INSTANCE.allocationSize_qRK8ubM(value.getValue_w2LRezQ());
    }

    @Override
    public Congestion read(ByteBuffer buf) {
        Intrinsics.checkNotNullParameter(buf, "buf");
        // Arguments are evaluated left to right, so the reads follow write's order. The final null is
        // the unused last argument of the constructor for Java, not read from the buffer.
        return new Congestion(
                FfiConverterUByte.INSTANCE.read_Wa3L5BU(buf),
                null);
    }

    @Override
    public void write(Congestion value, ByteBuffer buf) {
        Intrinsics.checkNotNullParameter(value, "value");
        Intrinsics.checkNotNullParameter(buf, "buf");
        FfiConverterUByte.INSTANCE.write_0ky7B_Q(value.getValue_w2LRezQ(), buf);
    }
}
