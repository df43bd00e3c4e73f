/*
 * Immutable snapshot of trip guidance: the trip state string, the current and next maneuvers, the
 * distance to the current maneuver, remaining metres and seconds, an arrived flag, an optional
 * speed and road name, and the route version. isNavigating combines the state string with the
 * presence of a current maneuver. NavigationScreen uses it to choose between drawing a step and
 * showing a loading indicator. equals and hashCode cover all ten fields.
 */
package app.car;

import app.util.HashCombiner;
import kotlin.jvm.internal.Intrinsics;

public final class CarGuidanceState {
    public final boolean arrived;
    public final CarManeuver current;
    public final double distanceToManeuverM;
    public final CarManeuver next;
    public final double remainingM;
    public final double remainingS;
    public final String roadName;
    public final int routeVersion;
    /**
     * Boxed so it can be null; equals treats two null speeds as equal.
     */
    public final Double speedMps;
    public final String tripState;

    public CarGuidanceState(String tripState, CarManeuver current, CarManeuver next, double distanceToManeuverM, double remainingM, double remainingS, boolean arrived, Double speedMps, String roadName, int routeVersion) {
        this.tripState = tripState;
        this.current = current;
        this.next = next;
        this.distanceToManeuverM = distanceToManeuverM;
        this.remainingM = remainingM;
        this.remainingS = remainingS;
        this.arrived = arrived;
        this.speedMps = speedMps;
        this.roadName = roadName;
        this.routeVersion = routeVersion;
    }

    /**
     * True only when tripState is exactly "navigating" and current is non-null. A "navigating"
     * state whose current maneuver is still null yields false.
     */
    public final boolean isNavigating() {
        return Intrinsics.areEqual(this.tripState, "navigating") && this.current != null;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CarGuidanceState)) {
            return false;
        }
        CarGuidanceState carGuidanceState = (CarGuidanceState) obj;
        // Doubles use Double.compare rather than ==, so two NaN values count as equal while 0.0
        // and -0.0 count as different.
        if (!Intrinsics.areEqual(this.tripState, carGuidanceState.tripState) || !Intrinsics.areEqual(this.current, carGuidanceState.current) || !Intrinsics.areEqual(this.next, carGuidanceState.next) || Double.compare(this.distanceToManeuverM, carGuidanceState.distanceToManeuverM) != 0 || Double.compare(this.remainingM, carGuidanceState.remainingM) != 0 || Double.compare(this.remainingS, carGuidanceState.remainingS) != 0 || this.arrived != carGuidanceState.arrived || !Intrinsics.areEqual(this.speedMps, carGuidanceState.speedMps) || !Intrinsics.areEqual(this.roadName, carGuidanceState.roadName) || this.routeVersion != carGuidanceState.routeVersion) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // tripState is dereferenced directly, so it must be non-null for hashCode. The two
        // maneuvers, the speed and the road name each add 0 when null.
        int hashCode = this.tripState.hashCode() * 31;
        CarManeuver carManeuver = this.current;
        int hashCode2 = (hashCode + (carManeuver == null ? 0 : carManeuver.hashCode())) * 31;
        CarManeuver carManeuver2 = this.next;
        int m = HashCombiner.mixBoolean(HashCombiner.mixDouble(this.remainingS, HashCombiner.mixDouble(this.remainingM, HashCombiner.mixDouble(this.distanceToManeuverM, (hashCode2 + (carManeuver2 == null ? 0 : carManeuver2.hashCode())) * 31, 31), 31), 31), this.arrived, 31);
        Double speed = this.speedMps;
        int hashCode3 = (m + (speed == null ? 0 : speed.hashCode())) * 31;
        String str = this.roadName;
        return Integer.hashCode(this.routeVersion) + ((hashCode3 + (str != null ? str.hashCode() : 0)) * 31);
    }

    public final String toString() {
        return "CarGuidanceState(tripState=" + this.tripState + ", current=" + this.current + ", next=" + this.next + ", distanceToManeuverM=" + this.distanceToManeuverM + ", remainingM=" + this.remainingM + ", remainingS=" + this.remainingS + ", arrived=" + this.arrived + ", speedMps=" + this.speedMps + ", roadName=" + this.roadName + ", routeVersion=" + this.routeVersion + ")";
    }
}
