/*
 * Immutable location fix made of a GeoPoint, three optional boxed readings (speedMps, heading,
 * accuracyM) and a double t. Equality and hashing cover all five fields, with a missing reading
 * compared through Intrinsics.areEqual and hashed as 0. CarNavController keeps the latest fix in
 * lastFix and reads its speedMps when not navigating.
 */
package app.car;

import app.nav.GeoPoint;

import kotlin.jvm.internal.Intrinsics;

/** Location fix with speed, heading and accuracy. */

public final class CarFix {
    public final GeoPoint at;
    public final Double speedMps;
    public final Double heading;
    public final Double accuracyM;
    public final double t;

    public CarFix(GeoPoint at, Double speedMps, Double heading, Double accuracyM, double t) {
        this.at = at;
        this.speedMps = speedMps;
        this.heading = heading;
        this.accuracyM = accuracyM;
        this.t = t;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CarFix)) {
            return false;
        }
        CarFix carFix = (CarFix) other;
        // The optional readings are compared with null-tolerant areEqual, so two fixes that both
        // lack a speed still match.
        if (!Intrinsics.areEqual(this.at, carFix.at)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.speedMps, carFix.speedMps)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.heading, carFix.heading)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.accuracyM, carFix.accuracyM)) {
            return false;
        }
        // t uses Double.compare, so NaN values match each other.
        return Double.compare(this.t, carFix.t) == 0;
    }

    /**
     * Chains field hashes as h = h*31 + next, starting from at, which must be non-null; with all
     * three readings null the result is at.hashCode()*31^4 + Double.hashCode(t).
     */
    public final int hashCode() {
        int hashCode = this.at.hashCode() * 31;
        Double speed = this.speedMps;
        int hash1 = (hashCode + (speed == null ? 0 :
                speed.hashCode())) * 31;
        Double heading = this.heading;
        int hash2 = (hash1 + (heading == null ? 0 :
                heading.hashCode())) * 31;
        Double accuracy = this.accuracyM;
        return ((hash2 + (accuracy != null ? accuracy.hashCode() : 0)) * 31) +
                Double.hashCode(this.t);
    }

    public final String toString() {
        return "CarFix(at=" + this.at + ", speedMps=" + this.speedMps + ", heading=" + this.heading + ", accuracyM=" + this.accuracyM + ", t=" + this.t + ")";
    }
}
