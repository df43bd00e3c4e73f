package uniffi.ferrostar;

import kotlin.jvm.internal.Intrinsics;

import java.nio.ByteBuffer;
import java.time.DateTimeException;
import java.time.Duration;
import java.time.Instant;

/**
 * uniffi's builtin timestamp: an i64 count of seconds from the Unix epoch, whose sign says on
 * which side of the epoch the instant lies, then an i32 of nanoseconds (0..999,999,999) on the same
 * side. 12 bytes.
 */
public final class FfiConverterTimestamp implements FfiConverterRustBuffer<Instant> {
    public static final FfiConverterTimestamp INSTANCE = new FfiConverterTimestamp();

    private FfiConverterTimestamp() {
    }

    @Override
    public Instant read(ByteBuffer buf) {
        Intrinsics.checkNotNullParameter(buf, "buf");
        long seconds = buf.getLong();
        long nanoseconds = buf.getInt();
        if (nanoseconds < 0) {
            throw new DateTimeException("Instant nanoseconds exceed minimum or maximum supported by uniffi");
        }
        // -1 s and 5e8 ns is half a second before -1 s, i.e. 1.5 s before the epoch.
        return seconds >= 0
                ? Instant.EPOCH.plus(Duration.ofSeconds(seconds, nanoseconds))
                : Instant.EPOCH.minus(Duration.ofSeconds(-seconds, nanoseconds));
    }

    @Override
    public long allocationSize_I7RO_PI(Instant value) {
        Intrinsics.checkNotNullParameter(value, "value");
        return 12L;
    }

    @Override
    public void write(Instant value, ByteBuffer buf) {
        Intrinsics.checkNotNullParameter(value, "value");
        Intrinsics.checkNotNullParameter(buf, "buf");
        Duration epochOffset = Duration.between(Instant.EPOCH, value);
        long sign = 1;
        if (epochOffset.isNegative()) {
            sign = -1;
            epochOffset = epochOffset.negated();
        }
        buf.putLong(sign * epochOffset.getSeconds());
        buf.putInt(epochOffset.getNano());
    }
}
