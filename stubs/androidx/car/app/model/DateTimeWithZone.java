// Stand-in for the Car App Library's DateTimeWithZone (the library is not served)
package androidx.car.app.model;

import java.util.Objects;
import java.util.TimeZone;

/** A point in time with the offset and short name of its time zone. */
public final class DateTimeWithZone {
    private final long timeSinceEpochMillis;
    private final int zoneOffsetSeconds;
    private final String zoneShortName;

    private DateTimeWithZone(long timeSinceEpochMillis, int zoneOffsetSeconds, String zoneShortName) {
        this.timeSinceEpochMillis = timeSinceEpochMillis;
        this.zoneOffsetSeconds = zoneOffsetSeconds;
        this.zoneShortName = zoneShortName;
    }

    public static DateTimeWithZone create(long timeSinceEpochMillis, TimeZone timeZone) {
        Objects.requireNonNull(timeZone);
        if (timeSinceEpochMillis < 0) {
            throw new IllegalArgumentException("Time since epoch must be >= 0");
        }
        boolean dst = timeZone.inDaylightTime(new java.util.Date(timeSinceEpochMillis));
        // This skips the ±18:00 offset check that the other create applies, unlike the library,
        // which sends this overload through that check.
        return new DateTimeWithZone(timeSinceEpochMillis, timeZone.getOffset(timeSinceEpochMillis) / 1000,
                timeZone.getDisplayName(dst, TimeZone.SHORT));
    }

    public static DateTimeWithZone create(long timeSinceEpochMillis, int zoneOffsetSeconds, String zoneShortName) {
        if (timeSinceEpochMillis < 0) {
            throw new IllegalArgumentException("Time since epoch must be >= 0");
        }
        if (zoneOffsetSeconds < -18 * 3600 || zoneOffsetSeconds > 18 * 3600) {
            throw new IllegalArgumentException("Zone offset not in valid range: -18:00 to +18:00");
        }
        return new DateTimeWithZone(timeSinceEpochMillis, zoneOffsetSeconds, Objects.requireNonNull(zoneShortName));
    }

    public long getTimeSinceEpochMillis() {
        return timeSinceEpochMillis;
    }

    public int getZoneOffsetSeconds() {
        return zoneOffsetSeconds;
    }

    public String getZoneShortName() {
        return zoneShortName;
    }

    @Override
    public String toString() {
        return "[time: " + timeSinceEpochMillis + ", offset: " + zoneOffsetSeconds + ", zone: " + zoneShortName + "]";
    }
}
