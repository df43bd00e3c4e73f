package uniffi.ferrostar;

import java.nio.ByteBuffer;
import java.util.Date;

/**
 * A UTC instant crosses as a signed 64-bit count of milliseconds since the Unix epoch, the
 * value java.util.Date holds.
 */
public final class FfiConverterTypeUtcDateTime implements FfiConverter<Date, Long> {
    public static final FfiConverterTypeUtcDateTime INSTANCE = new FfiConverterTypeUtcDateTime();

    private FfiConverterTypeUtcDateTime() {
    }

    @Override
    public Date lift(Long value) {
        return new Date(value);
    }

    @Override
    public Long lower(Date value) {
        return value.getTime();
    }

    @Override
    public Date read(ByteBuffer buf) {
        return new Date(buf.getLong());
    }

    @Override
    public long allocationSize_I7RO_PI(Date value) {
        return 8L;
    }

    @Override
    public void write(Date value, ByteBuffer buf) {
        buf.putLong(value.getTime());
    }
}
