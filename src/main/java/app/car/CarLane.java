/*
 * Value type for one lane. It holds the lane's direction list, an active flag and an optional
 * active direction, with field-wise equals, hashCode and toString.
 */
package app.car;

import app.util.HashCombiner;

import java.util.ArrayList;
import kotlin.jvm.internal.Intrinsics;

public final class CarLane {
    public final String activeDirection;
    public final boolean active;
    public final ArrayList directions;

    public CarLane(String activeDirection, ArrayList directions, boolean active) {
        this.directions = directions;
        this.active = active;
        this.activeDirection = activeDirection;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The directions are compared element by element through ArrayList.equals. activeDirection
        // is compared null-safely, so two nulls are equal.
        return (obj instanceof CarLane) && this.directions.equals(((CarLane) obj).directions) && this.active == ((CarLane) obj).active && Intrinsics.areEqual(this.activeDirection, ((CarLane) obj).activeDirection);
    }

    public final int hashCode() {
        // Folds directions, then active through HashCombiner.mixBoolean, then activeDirection,
        // using multiplier 31. A null activeDirection adds 0.
        int hash = HashCombiner.mixBoolean(this.directions.hashCode() * 31, this.active, 31);
        String activeDirection = this.activeDirection;
        return hash + (activeDirection == null ? 0 : activeDirection.hashCode());
    }

    public final String toString() {
        ArrayList directions = this.directions;
        boolean active = this.active;
        String activeDirection = this.activeDirection;
        StringBuilder sb = new StringBuilder();
        sb.append("CarLane(directions=");
        sb.append(directions);
        sb.append(", active=");
        sb.append(active);
        sb.append(", activeDirection=");
        return HashCombiner.appendAndBuild(sb, activeDirection, ")");
    }
}
