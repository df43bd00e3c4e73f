package app.estimate;

import java.util.List;

/**
 * Dead reckoning along the route: from the last matched position (the anchor: distance along the
 * route, speed and the elapsed-realtime clock of the fix) it estimates where the user is now,
 * moving on at the anchor's speed but never past the end of the segment the anchor lies in, so an
 * estimate stops at the next maneuver. While the anchor is fresher than the fix interval the
 * device gives, there is nothing to estimate.
 */
public final class PositionEstimator {
    /** An anchor is this fresh while fixes still come once a second. */
    private static final long FRESH_MS = 2000L;

    public final int kind;
    /** The segment ends, in meters along the route, ascending. */
    public List<Object> segments;
    /** The last matched position, or null when there is none to estimate from. */
    public Estimate anchor;

    public PositionEstimator(int kind, boolean flag) {
        this.kind = kind;
    }

    /** The estimated position at elapsedRealtime (ms), or null. */
    public Estimate estimate(long elapsedRealtime) {
        Estimate from = this.anchor;
        if (from == null) {
            return null;
        }
        long elapsed = elapsedRealtime - from.elapsedMs;
        if (elapsed < FRESH_MS || !(from.speed > 0.0)) {
            return null;
        }
        double along = from.distanceAlong + from.speed * elapsed / 1000.0;
        for (Object end : this.segments) {
            double segmentEnd = ((Number) end).doubleValue();
            if (segmentEnd > from.distanceAlong) {
                along = Math.min(along, segmentEnd);
                break;
            }
        }
        return new Estimate(along, from.speed, elapsedRealtime);
    }

    /** A position along the route: meters from its start, speed in m/s, and when it held. */
    public static final class Estimate {
        public final double distanceAlong;
        public final double speed;
        public final long elapsedMs;

        public Estimate(double distanceAlong, double speed, long elapsedMs) {
            this.distanceAlong = distanceAlong;
            this.speed = speed;
            this.elapsedMs = elapsedMs;
        }
    }
}
