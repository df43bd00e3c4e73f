/*
 * Carries a ValhallaWaypointPreferredSide that may be absent as a leading 0 or 1 byte, with the
 * FfiConverterTypeValhallaWaypointPreferredSide payload following only after a 1. read treats
 * every nonzero tag as present, while write emits only 0 or 1.
 */
package uniffi.ferrostar;

import java.nio.ByteBuffer;

public final class FfiConverterOptionalTypeValhallaWaypointPreferredSide implements FfiConverterRustBuffer<ValhallaWaypointPreferredSide> {
    public static final FfiConverterOptionalTypeValhallaWaypointPreferredSide INSTANCE = new FfiConverterOptionalTypeValhallaWaypointPreferredSide();

    private FfiConverterOptionalTypeValhallaWaypointPreferredSide() {
    }

    @Override
    public long allocationSize_I7RO_PI(ValhallaWaypointPreferredSide valhallaWaypointPreferredSide) {
        if (valhallaWaypointPreferredSide == null) {
            return 1L;
        }
        return FfiConverterTypeValhallaWaypointPreferredSide.INSTANCE.allocationSize_I7RO_PI(valhallaWaypointPreferredSide) + 1;
    }

    @Override
    public ValhallaWaypointPreferredSide read(ByteBuffer byteBuffer) {
        return byteBuffer.get() == 0 ? null : FfiConverterTypeValhallaWaypointPreferredSide.INSTANCE.read(byteBuffer);
    }

    @Override
    public void write(ValhallaWaypointPreferredSide valhallaWaypointPreferredSide, ByteBuffer byteBuffer) {
        if (valhallaWaypointPreferredSide == null) {
            // No payload follows the 0 tag, so the next field in the buffer starts right after
            // this one byte.
            byteBuffer.put((byte) 0);
            return;
        }
        byteBuffer.put((byte) 1);
        FfiConverterTypeValhallaWaypointPreferredSide.INSTANCE.write(valhallaWaypointPreferredSide, byteBuffer);
    }
}
