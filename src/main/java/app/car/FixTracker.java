/*
 * Keeps the most recent FixRecord and, when asked, returns it only if it still fits the car's
 * current fix. Otherwise it clears the record, so later calls return null until a new one is
 * stored.
 */
package app.car;

import app.encoding.GeoMath;
import kotlin.collections.ArrayDeque;

// Holds the last fix; it is dropped once it is older than 20 s, too far from the car's fix, or heads another way.
public final class FixTracker {
    public final ArrayDeque waiters;
    public FixRecord lastFix;
    public long lastTick;
    public long lastUpdate;
    public boolean valid;
    public int version;

    public FixTracker() {
        ElapsedRealtimeProbe elapsedRealtimeProbe = ElapsedRealtimeProbe.INSTANCE;
        this.waiters = new ArrayDeque();
        this.lastUpdate = -4611686018427387904L;
        this.lastTick = Long.MIN_VALUE;
    }

    /**
     * Age is the ElapsedRealtimeProbe reading minus fixRecord.time, so time must be recorded on
     * that same clock. A null carFix skips the distance and heading tests. The distance limit is
     * max(accuracyM, 150) + 30 m: an accuracy of 40 gives 180 m and an accuracy of 200 gives 230
     * m.
     */
    public final FixRecord freshFix(CarFix carFix) {
        FixRecord fixRecord = this.lastFix;
        if (fixRecord == null) {
            return null;
        }
        Double heading = fixRecord.heading;
        if (((Number) ElapsedRealtimeProbe.INSTANCE.invoke()).longValue() - fixRecord.time <= 20000L
                && (carFix == null || !(GeoMath.distanceM(carFix.at, fixRecord.location) > Math.max(fixRecord.accuracyM, 150.0d) + 30.0d))) {
            if ((carFix != null ? carFix.heading : null) == null || heading == null) {
                return fixRecord;
            }
            // The heading difference is folded into 0..180. A car heading of 350 against a fix
            // heading of 10 gives 340, which folds to 20; that is within 45, so the fix is kept.
            double abs = Math.abs((carFix.heading.doubleValue() - heading.doubleValue()) % 360.0d);
            if (!((abs > 180.0d ? 360 - abs : abs) > 45.0d)) {
                return fixRecord;
            }
        }
        this.lastFix = null;
        return null;
    }
}
