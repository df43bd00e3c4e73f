/*
 * Immutable value for one position fix. Position, accuracy and timestamp are primitives, while
 * speed, course and course accuracy are boxed Doubles that may be null. equals, hashCode and
 * toString all cover the seven fields in declaration order and handle null in each.
 */
package app.nav;

import kotlin.jvm.internal.Intrinsics;

public final class GuidanceFix {
    public final double lat;
    public final double lng;
    public final Double speedMps;
    public final Double courseDeg;
    public final Double courseAccuracyDeg;
    public final double accuracyM;
    public final long timestampMs;

    public GuidanceFix(
            double lat,
            double lng,
            Double speedMps,
            Double courseDeg,
            Double courseAccuracyDeg,
            double accuracyM,
            long timestampMs) {
        this.lat = lat;
        this.lng = lng;
        this.speedMps = speedMps;
        this.courseDeg = courseDeg;
        this.courseAccuracyDeg = courseAccuracyDeg;
        this.accuracyM = accuracyM;
        this.timestampMs = timestampMs;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof GuidanceFix)) {
            return false;
        }
        GuidanceFix o = (GuidanceFix) other;
        // Double.compare makes NaN equal to NaN and 0.0 unequal to -0.0, keeping equals in line
        // with Double.hashCode.
        if (!(Double.compare(lat, o.lat) == 0)) {
            return false;
        }
        if (!(Double.compare(lng, o.lng) == 0)) {
            return false;
        }
        // Null-safe: two nulls match, null against a value does not, and two values are compared
        // with Double.equals.
        if (!Intrinsics.areEqual(speedMps, o.speedMps)) {
            return false;
        }
        if (!Intrinsics.areEqual(courseDeg, o.courseDeg)) {
            return false;
        }
        if (!Intrinsics.areEqual(courseAccuracyDeg, o.courseAccuracyDeg)) {
            return false;
        }
        if (!(Double.compare(accuracyM, o.accuracyM) == 0)) {
            return false;
        }
        // Timestamps must match exactly.
        if (!(timestampMs == o.timestampMs)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = Double.hashCode(lat);
        result = result * 31 + Double.hashCode(lng);
        // A null optional field adds 0, so fixes that are equal with nulls still hash alike.
        result = result * 31 + (speedMps != null ? speedMps.hashCode() : 0);
        result = result * 31 + (courseDeg != null ? courseDeg.hashCode() : 0);
        result = result * 31 + (courseAccuracyDeg != null ? courseAccuracyDeg.hashCode() : 0);
        result = result * 31 + Double.hashCode(accuracyM);
        result = result * 31 + Long.hashCode(timestampMs);
        return result;
    }

    @Override
    public String toString() {
        // Null optional fields print as null.
        StringBuilder sb = new StringBuilder();
        sb.append("GuidanceFix(lat=");
        sb.append(lat);
        sb.append(", lng=");
        sb.append(lng);
        sb.append(", speedMps=");
        sb.append(speedMps);
        sb.append(", courseDeg=");
        sb.append(courseDeg);
        sb.append(", courseAccuracyDeg=");
        sb.append(courseAccuracyDeg);
        sb.append(", accuracyM=");
        sb.append(accuracyM);
        sb.append(", timestampMs=");
        sb.append(timestampMs);
        sb.append(")");
        return sb.toString();
    }
}
