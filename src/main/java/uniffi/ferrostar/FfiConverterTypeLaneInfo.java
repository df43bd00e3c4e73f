package uniffi.ferrostar;

import kotlin.jvm.internal.Intrinsics;

import java.nio.ByteBuffer;

/**
 * A LaneInfo is active (1 byte), the directions (count + strings), then the optional active
 * direction.
 */
public final class FfiConverterTypeLaneInfo implements FfiConverterRustBuffer<LaneInfo> {
    public static final FfiConverterTypeLaneInfo INSTANCE = new FfiConverterTypeLaneInfo();

    private FfiConverterTypeLaneInfo() {
    }

    @Override
    public long allocationSize_I7RO_PI(LaneInfo value) {
        Intrinsics.checkNotNullParameter(value, "value");
        // No header: the sum of the field sizes.
        return FfiConverterBoolean.INSTANCE.allocationSize_I7RO_PI_2(value.getActive())
            + FfiConverterSequenceString.INSTANCE.allocationSize_I7RO_PI(value.getDirections())
            + FfiConverterOptionalString.INSTANCE.allocationSize_I7RO_PI(value.getActiveDirection());
    }

    @Override
    public LaneInfo read(ByteBuffer buf) {
        Intrinsics.checkNotNullParameter(buf, "buf");
        // Arguments are evaluated left to right, so the reads follow write's order.
        return new LaneInfo(
                FfiConverterBoolean.INSTANCE.read(buf),
                FfiConverterSequenceString.INSTANCE.read(buf),
                FfiConverterOptionalString.INSTANCE.read(buf));
    }

    @Override
    public void write(LaneInfo value, ByteBuffer buf) {
        Intrinsics.checkNotNullParameter(value, "value");
        Intrinsics.checkNotNullParameter(buf, "buf");
        FfiConverterBoolean.INSTANCE.write(value.getActive(), buf);
        FfiConverterSequenceString.INSTANCE.write(value.getDirections(), buf);
        FfiConverterOptionalString.INSTANCE.write(value.getActiveDirection(), buf);
    }
}
