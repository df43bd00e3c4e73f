/*
 * Serializes the DeviationKind sealed variants into a ByteBuffer: write tags the value with a
 * 4-byte index chosen by instanceof and follows it with the variant's one double, read switches on
 * that index to rebuild it, and allocationSize sums the same two parts. The three methods must
 * keep the same index numbers and field order.
 */
package uniffi.ferrostar;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

import java.nio.ByteBuffer;

/**
 * A DeviationKind is an i32 variant index, then its distance: 1 CompletelyOffRoute, 2
 * OffStepOnRoute, each with a double.
 */
public final class FfiConverterTypeDeviationKind implements FfiConverterRustBuffer<DeviationKind> {
    public static final FfiConverterTypeDeviationKind INSTANCE = new FfiConverterTypeDeviationKind();

    private FfiConverterTypeDeviationKind() {
    }

    @Override
    public long allocationSize_I7RO_PI(DeviationKind value) {
        Intrinsics.checkNotNullParameter(value, "value");
        // The 4-byte variant index, then the variant's fields.
        if (value instanceof DeviationKind.CompletelyOffRoute) {
            // For CompletelyOffRoute(12.5) this is 4 bytes of index plus the Double converter's
            // size for 12.5.
            return 4L
                + FfiConverterDouble.INSTANCE.allocationSize_I7RO_PI_2(((DeviationKind.CompletelyOffRoute) value).getDeviationFromRouteLine());
        }
        if (value instanceof DeviationKind.OffStepOnRoute) {
            return 4L
                + FfiConverterDouble.INSTANCE.allocationSize_I7RO_PI_2(((DeviationKind.OffStepOnRoute) value).getDeviationFromStepLine());
        }
        // Reached only when value is neither of the two variants checked above.
        throw new NoWhenBranchMatchedException();
    }

    @Override
    public DeviationKind read(ByteBuffer buf) {
        Intrinsics.checkNotNullParameter(buf, "buf");
        // Variant indices start at 1, in declaration order; the fields follow in order.
        switch (buf.getInt()) {
            case 1:
                return new DeviationKind.CompletelyOffRoute(FfiConverterDouble.INSTANCE.read(buf));
            case 2:
                return new DeviationKind.OffStepOnRoute(FfiConverterDouble.INSTANCE.read(buf));
            // Index 0 or 3 throws after the 4 index bytes are already consumed; unlike the enum
            // converters, no cause is attached.
            default:
                throw new RuntimeException("invalid enum value, something is very wrong!!");
        }
    }

    @Override
    public void write(DeviationKind value, ByteBuffer buf) {
        Intrinsics.checkNotNullParameter(value, "value");
        Intrinsics.checkNotNullParameter(buf, "buf");
        if (value instanceof DeviationKind.CompletelyOffRoute) {
            // This index must match read's case 1.
            buf.putInt(1);
            FfiConverterDouble.INSTANCE.write(((DeviationKind.CompletelyOffRoute) value).getDeviationFromRouteLine(), buf);
            return;
        }
        if (value instanceof DeviationKind.OffStepOnRoute) {
            // Index 2 pairs with read's case 2; swapping it would decode a step-line distance as a
            // route-line distance.
            buf.putInt(2);
            FfiConverterDouble.INSTANCE.write(((DeviationKind.OffStepOnRoute) value).getDeviationFromStepLine(), buf);
            return;
        }
        throw new NoWhenBranchMatchedException();
    }
}
