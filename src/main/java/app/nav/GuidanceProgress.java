/*
 * Immutable pair of distances, to the next maneuver and remaining, with value equality, hashing
 * and text form over both.
 */
package app.nav;

public final class GuidanceProgress {
    public final double distanceToNextManeuverM;
    public final double distanceRemainingM;

    public GuidanceProgress(double distanceToNextManeuverM, double distanceRemainingM) {
        this.distanceToNextManeuverM = distanceToNextManeuverM;
        this.distanceRemainingM = distanceRemainingM;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof GuidanceProgress)) {
            return false;
        }
        GuidanceProgress o = (GuidanceProgress) other;
        // Double.compare keeps equality consistent with Double.hashCode, including for NaN and
        // -0.0.
        if (!(Double.compare(distanceToNextManeuverM, o.distanceToNextManeuverM) == 0)) {
            return false;
        }
        if (!(Double.compare(distanceRemainingM, o.distanceRemainingM) == 0)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Combines the two fields with multiplier 31 in declaration order.
        int result = Double.hashCode(distanceToNextManeuverM);
        result = result * 31 + Double.hashCode(distanceRemainingM);
        return result;
    }

    @Override
    public String toString() {
        // Prints both distances with their field names.
        StringBuilder sb = new StringBuilder();
        sb.append("GuidanceProgress(distanceToNextManeuverM=");
        sb.append(distanceToNextManeuverM);
        sb.append(", distanceRemainingM=");
        sb.append(distanceRemainingM);
        sb.append(")");
        return sb.toString();
    }
}
