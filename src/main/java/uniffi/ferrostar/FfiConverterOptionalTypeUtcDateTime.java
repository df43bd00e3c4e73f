/*
 * Converts an optional Date to a presence byte followed, if the Date is not null, by what
 * FfiConverterTypeUtcDateTime writes for it. Reading mirrors writing, so both must agree that the
 * tag comes before the payload.
 */
package uniffi.ferrostar;

import java.nio.ByteBuffer;
import java.util.Date;

public final class FfiConverterOptionalTypeUtcDateTime implements FfiConverterRustBuffer<Date> {
    public static final FfiConverterOptionalTypeUtcDateTime INSTANCE = new FfiConverterOptionalTypeUtcDateTime();

    private FfiConverterOptionalTypeUtcDateTime() {
    }

    @Override
    public long allocationSize_I7RO_PI(Date date) {
        if (date == null) {
            return 1L;
        }
        return FfiConverterTypeUtcDateTime.INSTANCE.allocationSize_I7RO_PI(date) + 1;
    }

    @Override
    public Date read(ByteBuffer byteBuffer) {
        // A tag of 0 yields null without touching any further bytes.
        return byteBuffer.get() == 0 ? null : FfiConverterTypeUtcDateTime.INSTANCE.read(byteBuffer);
    }

    @Override
    public void write(Date date, ByteBuffer byteBuffer) {
        if (date == null) {
            byteBuffer.put((byte) 0);
            return;
        }
        byteBuffer.put((byte) 1);
        FfiConverterTypeUtcDateTime.INSTANCE.write(date, byteBuffer);
    }
}
