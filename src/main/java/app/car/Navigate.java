/*
 * A CarTarget holding coordinates and an optional label. CarDestinationParser.parseNavigate
 * creates one only after its range checks, but this constructor itself checks nothing.
 */
package app.car;

import app.util.HashCombiner;
import kotlin.jvm.internal.Intrinsics;

public final class Navigate implements CarTarget {
    public final String label;
    public final double lat;
    public final double lng;

    public Navigate(double lat, double lng, String label) {
        this.lat = lat;
        this.lng = lng;
        this.label = label;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Navigate)) {
            return false;
        }
        Navigate navigate = (Navigate) obj;
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which stays
        // consistent with Double.hashCode.
        return Double.compare(this.lat, navigate.lat) == 0 && Double.compare(this.lng, navigate.lng) == 0 && Intrinsics.areEqual(this.label, navigate.label);
    }

    public final int hashCode() {
        // Starts from the hash of lat, mixes in lng through HashCombiner.mixDouble, then adds the
        // label hash, or 0 when the label is null.
        int hash = HashCombiner.mixDouble(this.lng, Double.hashCode(this.lat) * 31, 31);
        String label = this.label;
        return hash + (label == null ? 0 : label.hashCode());
    }

    public final String toString() {
        double lat = this.lat;
        double lng = this.lng;
        String label = this.label;
        StringBuilder sb = new StringBuilder("Navigate(lat=");
        sb.append(lat);
        sb.append(", lng=");
        sb.append(lng);
        sb.append(", label=");
        sb.append(label);
        sb.append(")");
        return sb.toString();
    }
}
