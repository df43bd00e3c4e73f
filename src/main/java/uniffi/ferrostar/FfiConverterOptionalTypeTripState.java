/*
 * Reads and writes an optional TripState as a tag byte (0 when null, 1 otherwise), followed by the
 * FfiConverterTypeTripState payload only when the tag is 1. The private constructor leaves
 * INSTANCE as the only object created here.
 */
package uniffi.ferrostar;

import java.nio.ByteBuffer;

public final class FfiConverterOptionalTypeTripState implements FfiConverterRustBuffer<TripState> {
    public static final FfiConverterOptionalTypeTripState INSTANCE = new FfiConverterOptionalTypeTripState();

    private FfiConverterOptionalTypeTripState() {
    }

    @Override
    public long allocationSize_I7RO_PI(TripState tripState) {
        if (tripState == null) {
            return 1L;
        }
        return FfiConverterTypeTripState.INSTANCE.allocationSize_I7RO_PI(tripState) + 1;
    }

    @Override
    public TripState read(ByteBuffer byteBuffer) {
        // Consumes the tag byte first so the inner read starts at the payload; any nonzero tag
        // counts as present.
        return byteBuffer.get() == 0 ? null : FfiConverterTypeTripState.INSTANCE.read(byteBuffer);
    }

    @Override
    public void write(TripState tripState, ByteBuffer byteBuffer) {
        if (tripState == null) {
            byteBuffer.put((byte) 0);
            return;
        }
        byteBuffer.put((byte) 1);
        FfiConverterTypeTripState.INSTANCE.write(tripState, byteBuffer);
    }
}
