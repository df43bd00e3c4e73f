/*
 * Encodes the two-variant WaypointAdvanceMode as a tagged union. write puts the variant's tag and
 * then its distance; read switches on the tag to rebuild the matching subclass;
 * allocationSize_I7RO_PI returns the tag's 4 bytes plus the distance's size. The tag numbers in
 * read and write must stay paired, and a new variant needs a branch in all three methods.
 */
package uniffi.ferrostar;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

import java.nio.ByteBuffer;

/**
 * A WaypointAdvanceMode is an i32 variant index, then its distance: 1 WaypointWithinRange, 2
 * WaypointAlongAdvancingStep, each with a double.
 */
public final class FfiConverterTypeWaypointAdvanceMode implements FfiConverterRustBuffer<WaypointAdvanceMode> {
    public static final FfiConverterTypeWaypointAdvanceMode INSTANCE = new FfiConverterTypeWaypointAdvanceMode();

    private FfiConverterTypeWaypointAdvanceMode() {
    }

    @Override
    public long allocationSize_I7RO_PI(WaypointAdvanceMode value) {
        Intrinsics.checkNotNullParameter(value, "value");
        // The 4-byte variant index, then the variant's fields.
        if (value instanceof WaypointAdvanceMode.WaypointWithinRange) {
            return 4L
                + FfiConverterDouble.INSTANCE.allocationSize_I7RO_PI_2(((WaypointAdvanceMode.WaypointWithinRange) value).getDistance());
        }
        if (value instanceof WaypointAdvanceMode.WaypointAlongAdvancingStep) {
            return 4L
                + FfiConverterDouble.INSTANCE.allocationSize_I7RO_PI_2(((WaypointAdvanceMode.WaypointAlongAdvancingStep) value).getDistance());
        }
        // Reached only when the value is neither of the two handled subclasses; it throws instead
        // of returning a wrong size.
        throw new NoWhenBranchMatchedException();
    }

    @Override
    public WaypointAdvanceMode read(ByteBuffer buf) {
        Intrinsics.checkNotNullParameter(buf, "buf");
        // Variant indices start at 1, in declaration order; the fields follow in order.
        switch (buf.getInt()) {
            case 1:
                return new WaypointAdvanceMode.WaypointWithinRange(FfiConverterDouble.INSTANCE.read(buf));
            case 2:
                return new WaypointAdvanceMode.WaypointAlongAdvancingStep(FfiConverterDouble.INSTANCE.read(buf));
            default:
                // An unknown tag, such as 0 or 3, throws here, and the distance bytes that follow
                // it are left unread.
                throw new RuntimeException("invalid enum value, something is very wrong!!");
        }
    }

    @Override
    public void write(WaypointAdvanceMode value, ByteBuffer buf) {
        Intrinsics.checkNotNullParameter(value, "value");
        Intrinsics.checkNotNullParameter(buf, "buf");
        if (value instanceof WaypointAdvanceMode.WaypointWithinRange) {
            // Tag 1 is the one read maps back to WaypointWithinRange before it reads the distance.
            buf.putInt(1);
            FfiConverterDouble.INSTANCE.write(((WaypointAdvanceMode.WaypointWithinRange) value).getDistance(), buf);
            return;
        }
        if (value instanceof WaypointAdvanceMode.WaypointAlongAdvancingStep) {
            buf.putInt(2);
            FfiConverterDouble.INSTANCE.write(((WaypointAdvanceMode.WaypointAlongAdvancingStep) value).getDistance(), buf);
            return;
        }
        throw new NoWhenBranchMatchedException();
    }
}
