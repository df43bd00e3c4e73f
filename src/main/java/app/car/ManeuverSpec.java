/*
 * Value object describing one maneuver by an int type plus an optional roundabout exit and angle,
 * with equality and hashing over all three fields.
 */
package app.car;

import kotlin.jvm.internal.Intrinsics;

public final class ManeuverSpec {
    public final int type;
    public final Integer roundaboutExit;
    public final Integer roundaboutAngle;

    /**
     * Bitmask constructor: when bit 2 of i2 is set the exit argument is ignored, and the angle is
     * always null. Example: (7, 3, 0) keeps exit 3, while (7, 3, 2) stores a null exit.
     */
    public ManeuverSpec(int i, Integer num, int i2) {
        this(i, (i2 & 2) != 0 ? null : num, (Integer) null);
    }

    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof ManeuverSpec)) return false;
        ManeuverSpec maneuverSpec = (ManeuverSpec) obj;
        if (this.type != maneuverSpec.type || !Intrinsics.areEqual(this.roundaboutExit, maneuverSpec.roundaboutExit) || !Intrinsics.areEqual(this.roundaboutAngle, maneuverSpec.roundaboutAngle))
            return false;
        return true;
    }

    /**
     * Null fields add 0, so a spec with null exit and angle hashes to its type times 961.
     */
    public final int hashCode() {
        int hashCode = Integer.hashCode(this.type) * 31;
        Integer num = this.roundaboutExit;
        int hashCode2 = (hashCode + (num == null ? 0 : num.hashCode())) * 31;
        Integer num2 = this.roundaboutAngle;
        return hashCode2 + (num2 != null ? num2.hashCode() : 0);
    }

    public final String toString() {
        return "CarManeuverSpec(type=" + this.type + ", roundaboutExit=" + this.roundaboutExit + ", roundaboutAngle=" + this.roundaboutAngle + ")";
    }

    public ManeuverSpec(int i, Integer num, Integer num2) {
        this.type = i;
        this.roundaboutExit = num;
        this.roundaboutAngle = num2;
    }
}
