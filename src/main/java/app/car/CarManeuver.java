/*
 * Immutable record of the maneuver for the car display. It holds maneuver type, modifier, exit and
 * degrees, the driving side, name, destinations and road text, the distance in metres, the given
 * and inferred lane lists, and a lane hint distance. Two instances are equal only when all twelve
 * fields are equal. lanes and inferredLanes must be non-null, because equals and hashCode call
 * methods on them directly; every other field may be null.
 */
package app.car;

import app.util.HashCombiner;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;

/** Current maneuver for the car display. */
public final class CarManeuver {
    /**
     * Declared as Object although the constructor takes a List, so equality relies on the stored
     * list's own equals.
     */
    public final Object inferredLanes;
    public final Double laneHintM;
    public final String destinations;
    public final String drivingSide;
    public final Double distanceM;
    public final List lanes;
    public final String modifier;
    public final String name;
    public final Integer degrees;
    public final String road;
    public final Integer exit;
    public final String type;

    /**
     * The parameter order differs from the field declaration order. Callers pass type, modifier,
     * exit, degrees, drivingSide, name, destinations, road, distanceM, lanes, inferredLanes and
     * laneHintM, in that order.
     */
    public CarManeuver(String type, String modifier, Integer exit, Integer degrees, String drivingSide, String name, String destinations, String road, Double distanceM, List lanes, List inferredLanes, Double laneHintM) {
        this.type = type;
        this.modifier = modifier;
        this.exit = exit;
        this.degrees = degrees;
        this.drivingSide = drivingSide;
        this.name = name;
        this.destinations = destinations;
        this.road = road;
        this.distanceM = distanceM;
        this.lanes = lanes;
        this.inferredLanes = inferredLanes;
        this.laneHintM = laneHintM;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CarManeuver)) {
            return false;
        }
        CarManeuver carManeuver = (CarManeuver) obj;
        // The nullable fields go through Intrinsics.areEqual, where two nulls are equal. lanes and
        // inferredLanes call equals directly, so a null in either throws NullPointerException.
        return Intrinsics.areEqual(this.type, carManeuver.type) && Intrinsics.areEqual(this.modifier, carManeuver.modifier) && Intrinsics.areEqual(this.exit, carManeuver.exit) && Intrinsics.areEqual(this.degrees, carManeuver.degrees) && Intrinsics.areEqual(this.drivingSide, carManeuver.drivingSide) && Intrinsics.areEqual(this.name, carManeuver.name) && Intrinsics.areEqual(this.destinations, carManeuver.destinations) && Intrinsics.areEqual(this.road, carManeuver.road) && Intrinsics.areEqual(this.distanceM, carManeuver.distanceM) && this.lanes.equals(carManeuver.lanes) && this.inferredLanes.equals(carManeuver.inferredLanes) && Intrinsics.areEqual(this.laneHintM, carManeuver.laneHintM);
    }

    /**
     * A multiplier-31 fold in constructor order, where each null field contributes 0. lanes is
     * mixed in through HashCombiner.mixList before inferredLanes and laneHintM are added.
     */
    public final int hashCode() {
        String type = this.type;
        int hashCode = (type == null ? 0 : type.hashCode()) * 31;
        String modifier = this.modifier;
        int hashCode2 = (hashCode + (modifier == null ? 0 : modifier.hashCode())) * 31;
        Integer exit = this.exit;
        int hashCode3 = (hashCode2 + (exit == null ? 0 : exit.hashCode())) * 31;
        Integer degrees = this.degrees;
        int hashCode4 = (hashCode3 + (degrees == null ? 0 : degrees.hashCode())) * 31;
        String drivingSide = this.drivingSide;
        int hashCode5 = (hashCode4 + (drivingSide == null ? 0 : drivingSide.hashCode())) * 31;
        String name = this.name;
        int hashCode6 = (hashCode5 + (name == null ? 0 : name.hashCode())) * 31;
        String destinations = this.destinations;
        int hashCode7 = (hashCode6 + (destinations == null ? 0 : destinations.hashCode())) * 31;
        String road = this.road;
        int hashCode8 = (hashCode7 + (road == null ? 0 : road.hashCode())) * 31;
        Double distanceM = this.distanceM;
        int lanesHash = HashCombiner.mixList((hashCode8 + (distanceM == null ? 0 : distanceM.hashCode())) * 31, 31, this.lanes);
        int hashCode9 = (this.inferredLanes.hashCode() + lanesHash) * 31;
        Double laneHintM = this.laneHintM;
        return hashCode9 + (laneHintM != null ? laneHintM.hashCode() : 0);
    }

    public final String toString() {
        String type = this.type;
        String modifier = this.modifier;
        Integer exit = this.exit;
        Integer degrees = this.degrees;
        String drivingSide = this.drivingSide;
        String name = this.name;
        String destinations = this.destinations;
        String road = this.road;
        Double distanceM = this.distanceM;
        List lanes = this.lanes;
        Object inferredLanes = this.inferredLanes;
        Double laneHintM = this.laneHintM;
        // The printed label is "CarManeuverInfo", not the class name, so log searches must use
        // that text.
        StringBuilder sb = new StringBuilder("CarManeuverInfo(type=");
        sb.append(type);
        sb.append(", modifier=");
        sb.append(modifier);
        sb.append(", exit=");
        sb.append(exit);
        sb.append(", degrees=");
        sb.append(degrees);
        sb.append(", drivingSide=");
        sb.append(drivingSide);
        sb.append(", name=");
        sb.append(name);
        sb.append(", destinations=");
        sb.append(destinations);
        sb.append(", road=");
        sb.append(road);
        sb.append(", distanceM=");
        sb.append(distanceM);
        sb.append(", lanes=");
        sb.append(lanes);
        sb.append(", inferredLanes=");
        sb.append(inferredLanes);
        sb.append(", laneHintM=");
        sb.append(laneHintM);
        sb.append(")");
        return sb.toString();
    }
}
