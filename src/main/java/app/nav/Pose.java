/*
 * Immutable camera pose of zoom, bearing and tilt, compared and hashed by value.
 */
package app.nav;

import app.util.HashCombiner;

public final class Pose {
    public final double zoom;
    public final double bearing;
    public final double tilt;

    public Pose(double zoom, double bearing, double tilt) {
        this.zoom = zoom;
        this.bearing = bearing;
        this.tilt = tilt;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Pose)) {
            return false;
        }
        Pose other = (Pose) obj;
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, unlike ==,
        // which keeps equals consistent with Double.hashCode.
        return Double.compare(this.zoom, other.zoom) == 0 && Double.compare(this.bearing, other.bearing) == 0 && Double.compare(this.tilt, other.tilt) == 0;
    }

    @Override
    public final int hashCode() {
        return Double.hashCode(this.tilt) + HashCombiner.mixDouble(this.bearing, Double.hashCode(this.zoom) * 31, 31);
    }

    @Override
    public final String toString() {
        return "Pose(zoom=" + this.zoom + ", bearing=" + this.bearing + ", tilt=" + this.tilt + ")";
    }
}
