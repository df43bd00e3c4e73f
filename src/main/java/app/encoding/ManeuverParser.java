package app.encoding;

import app.car.CarLane;
import app.car.CarManeuver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

public abstract class ManeuverParser {
    /**
     * A maneuver of the phone's progress map ("maneuver" or "then"): type, modifier, exit,
     * degrees, drivingSide, name, destinations, road, distance, lanes, lanesInferred and
     * laneHintM. Anything but a map gives null. Values of the wrong type are left out; the lane
     * lists are empty when absent.
     */
    public static CarManeuver parseManeuver(Object raw) {
        Map m = raw instanceof Map ? (Map) raw : null;
        if (m == null) {
            return null;
        }
        Object exit = m.get("exit");
        Object degrees = m.get("degrees");
        return new CarManeuver(
                stringOrNull(m.get("type")),
                stringOrNull(m.get("modifier")),
                exit instanceof Number ? Integer.valueOf(((Number) exit).intValue()) : null,
                degrees instanceof Number ? Integer.valueOf(((Number) degrees).intValue()) : null,
                stringOrNull(m.get("drivingSide")),
                stringOrNull(m.get("name")),
                stringOrNull(m.get("destinations")),
                stringOrNull(m.get("road")),
                NavigationProgressParser.parseNonNegativeDouble(m.get("distance")),
                parseLanes(m.get("lanes")),
                parseLanes(m.get("lanesInferred")),
                NavigationProgressParser.parseNonNegativeDouble(m.get("laneHintM")));
    }

    /**
     * Lanes in the route's own form, which the phone also gives its live lanes in: indications (a
     * list of directions), valid (the lane can be used for the maneuver) and valid_indication (the
     * direction to take). Entries that are not maps are skipped.
     */
    private static List parseLanes(Object raw) {
        List list = raw instanceof List ? (List) raw : null;
        if (list == null) {
            return EmptyList.INSTANCE;
        }
        ArrayList lanes = new ArrayList();
        for (Object item : list) {
            Map lane = item instanceof Map ? (Map) item : null;
            if (lane == null) {
                continue;
            }
            Object indications = lane.get("indications");
            ArrayList directions = new ArrayList();
            if (indications instanceof List) {
                for (Object direction : (List) indications) {
                    if (direction instanceof String) {
                        directions.add(direction);
                    }
                }
            }
            lanes.add(new CarLane(stringOrNull(lane.get("valid_indication")), directions, Intrinsics.areEqual(lane.get("valid"), Boolean.TRUE)));
        }
        return lanes;
    }

    private static String stringOrNull(Object value) {
        return value instanceof String ? (String) value : null;
    }
}
