/*
 * Immutable latitude/longitude box given by its minimum and maximum corners, with value equality,
 * hashing and a readable string form.
 */
package app.nav;

import app.util.HashCombiner;

public final class GeoBounds {
    public final double maxLat;
    public final double maxLng;
    public final double minLat;
    public final double minLng;

    /**
     * Arguments are minLat, minLng, maxLat, maxLng in that order; nothing checks that each minimum
     * is below its maximum.
     */
    public GeoBounds(double d, double d2, double d3, double d4) {
        this.minLat = d;
        this.minLng = d2;
        this.maxLat = d3;
        this.maxLng = d4;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof GeoBounds)) {
            return false;
        }
        GeoBounds bounds = (GeoBounds) other;
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which keeps
        // equals consistent with Double.hashCode.
        if (Double.compare(this.minLat, bounds.minLat) != 0) {
            return false;
        }
        if (Double.compare(this.minLng, bounds.minLng) != 0) {
            return false;
        }
        if (Double.compare(this.maxLat, bounds.maxLat) != 0) {
            return false;
        }
        return Double.compare(this.maxLng, bounds.maxLng) == 0;
    }

    @Override
    public final int hashCode() {
        // Folds minLat, minLng, maxLat and maxLng in that order with factor 31, the same four
        // fields equals compares.
        return Double.hashCode(this.maxLng) + HashCombiner.addDouble(this.maxLat, HashCombiner.addDouble(this.minLng, Double.hashCode(this.minLat) * 31, 31), 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("GeoBounds(minLat=");
        sb.append(this.minLat);
        sb.append(", minLng=");
        sb.append(this.minLng);
        sb.append(", maxLat=");
        sb.append(this.maxLat);
        sb.append(", maxLng=");
        sb.append(this.maxLng);
        sb.append(")");
        return sb.toString();
    }
}
