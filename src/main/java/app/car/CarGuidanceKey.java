/*
 * Immutable value that bundles one guidance snapshot as display-ready pieces: phase, route
 * version, maneuver type and modifier, cue text, distances to the maneuver and to the end, a lanes
 * flag, next text, minutes, and rerouting and muted flags. equals and hashCode both cover all
 * twelve fields. Two keys are therefore equal only when every field matches, so minutes of 12
 * against 13 alone makes them unequal. toString prints the fields in constructor order.
 */
package app.car;

import app.util.HashCombiner;
import kotlin.jvm.internal.Intrinsics;

public final class CarGuidanceKey {
    public final String cue;
    public final String maneuverModifier;
    public final int minutes;
    public final boolean muted;
    public final String next;
    public final String phase;
    public final boolean rerouting;
    public final CarDistance remaining;
    public final int routeVersion;
    public final String maneuverType;
    public final boolean lanes;
    public final CarDistance toManeuver;

    /**
     * Parameters come in a different order from the field declarations and are passed by position:
     * toManeuver is sixth, lanes seventh and remaining ninth. Swapping the two CarDistance
     * arguments still compiles but stores each value in the wrong field.
     */
    public CarGuidanceKey(String phase, int routeVersion, String maneuverType, String maneuverModifier, String cue, CarDistance toManeuver, boolean lanes, String next, CarDistance remaining, int minutes, boolean rerouting, boolean muted) {
        this.phase = phase;
        this.routeVersion = routeVersion;
        this.maneuverType = maneuverType;
        this.maneuverModifier = maneuverModifier;
        this.cue = cue;
        this.toManeuver = toManeuver;
        this.lanes = lanes;
        this.next = next;
        this.remaining = remaining;
        this.minutes = minutes;
        this.rerouting = rerouting;
        this.muted = muted;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CarGuidanceKey)) {
            return false;
        }
        CarGuidanceKey carGuidanceKey = (CarGuidanceKey) obj;
        // Reference fields go through Intrinsics.areEqual, which treats two nulls as equal and
        // otherwise calls equals. Ints and booleans compare with ==.
        if (!Intrinsics.areEqual(this.phase, carGuidanceKey.phase) || this.routeVersion != carGuidanceKey.routeVersion || !Intrinsics.areEqual(this.maneuverType, carGuidanceKey.maneuverType) || !Intrinsics.areEqual(this.maneuverModifier, carGuidanceKey.maneuverModifier) || !Intrinsics.areEqual(this.cue, carGuidanceKey.cue) || !Intrinsics.areEqual(this.toManeuver, carGuidanceKey.toManeuver) || this.lanes != carGuidanceKey.lanes || !Intrinsics.areEqual(this.next, carGuidanceKey.next) || !Intrinsics.areEqual(this.remaining, carGuidanceKey.remaining) || this.minutes != carGuidanceKey.minutes || this.rerouting != carGuidanceKey.rerouting || this.muted != carGuidanceKey.muted) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // phase is dereferenced directly, so hashCode throws on a null phase even though equals
        // accepts one. Every other reference field adds 0 when null.
        int hashCode = this.phase.hashCode() * 31;
        // The running hash passes through HashCombiner helpers for the int and boolean fields,
        // interleaved with the reference fields in constructor order. Reordering these steps
        // changes every hash value but not equality.
        int mixed = HashCombiner.mixInt(this.routeVersion, hashCode, 31);
        String str = this.maneuverType;
        int hashCode2 = (mixed + (str == null ? 0 : str.hashCode())) * 31;
        String str2 = this.maneuverModifier;
        int hashCode3 = (hashCode2 + (str2 == null ? 0 : str2.hashCode())) * 31;
        String str3 = this.cue;
        int hashCode4 = (hashCode3 + (str3 == null ? 0 : str3.hashCode())) * 31;
        CarDistance carDistance = this.toManeuver;
        int m = HashCombiner.mixBoolean((hashCode4 + (carDistance == null ? 0 : carDistance.hashCode())) * 31, this.lanes, 31);
        String str4 = this.next;
        int hashCode5 = (m + (str4 == null ? 0 : str4.hashCode())) * 31;
        CarDistance carDistance2 = this.remaining;
        int hashCode6 = (hashCode5 + (carDistance2 != null ? carDistance2.hashCode() : 0)) * 31;
        return Boolean.hashCode(this.muted) + HashCombiner.mixBoolean(HashCombiner.mixInt(this.minutes, hashCode6, 31), this.rerouting, 31);
    }

    public final String toString() {
        return "CarGuidanceKey(phase=" + this.phase + ", routeVersion=" + this.routeVersion + ", maneuverType=" + this.maneuverType + ", maneuverModifier=" + this.maneuverModifier + ", cue=" + this.cue + ", toManeuver=" + this.toManeuver + ", lanes=" + this.lanes + ", next=" + this.next + ", remaining=" + this.remaining + ", minutes=" + this.minutes + ", rerouting=" + this.rerouting + ", muted=" + this.muted + ")";
    }
}
