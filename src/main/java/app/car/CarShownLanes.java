/*
 * Pairs the list of lanes to show with a flag telling whether they were inferred. Equality and
 * hashing cover both fields, and lanes must be non-null.
 */
package app.car;

import java.util.List;

public final class CarShownLanes {
    public final boolean inferred;
    public final List lanes;

    public CarShownLanes(List lanes, boolean inferred) {
        this.lanes = lanes;
        this.inferred = inferred;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof CarShownLanes) && this.lanes.equals(((CarShownLanes) obj).lanes) && this.inferred == ((CarShownLanes) obj).inferred;
    }

    public final int hashCode() {
        // lanes.hashCode() times 31 plus the Boolean hash of inferred.
        return Boolean.hashCode(this.inferred) + (this.lanes.hashCode() * 31);
    }

    public final String toString() {
        return "CarShownLanes(lanes=" + this.lanes + ", inferred=" + this.inferred + ")";
    }
}
