/*
 * Parses a loosely typed map describing trip progress into a CarGuidanceState. parseProgressState
 * accepts only maps whose type is "progress" and whose tripState is a string. It hands the
 * maneuver and following-maneuver entries to ManeuverParser and cleans each numeric field through
 * parseNonNegativeDouble, so bad or negative numbers become null or a default.
 */
package app.encoding;

import app.car.CarGuidanceState;
import app.car.CarManeuver;
import java.util.Map;
import java.util.Objects;

import kotlin.text.StringsKt;

public abstract class NavigationProgressParser {
    /**
     * Accepts any Number: Integer 3 becomes 3.0, -1 gives null, a String gives null, and -0.0
     * passes because it is not less than 0.0.
     */
    public static Double parseNonNegativeDouble(Object value) {
        Number num = value instanceof Number ? (Number) value : null;
        if (num == null) {
            return null;
        }
        Double value2 = Double.valueOf(num.doubleValue());

        double d = value2.doubleValue();
        // Rejects NaN as well as infinities
        if (!(Math.abs(d) <= Double.MAX_VALUE)) {
            return null;
        }

        if (d < 0.0) {
            return null;
        }
        return value2;
    }

    public static CarGuidanceState parseProgressState(Map map) {
        if (!Objects.equals(map != null ? map.get("type") : null, "progress")) {
            return null;
        }

        Object tripStateObj = map.get("tripState");
        String tripState = tripStateObj instanceof String ? (String) tripStateObj : null;
        if (tripState == null) {
            return null;
        }

        CarManeuver current = ManeuverParser.parseManeuver(map.get("maneuver"));
        CarManeuver next = ManeuverParser.parseManeuver(map.get("then"));

        // Parse distanceToNextManeuver
        Double distanceToNext = parseNonNegativeDouble(map.get("distanceToNextManeuver"));
        // A missing distance falls back to the current maneuver's own distance, then to 0.
        double currentDistance = distanceToNext != null ? distanceToNext : (current != null && current.distanceM != null ? current.distanceM : 0.0);

        // Parse distanceRemaining
        Double distanceRemaining = parseNonNegativeDouble(map.get("distanceRemaining"));
        double remaining = distanceRemaining != null ? distanceRemaining : 0.0;

        // Parse durationRemaining
        Double durationRemaining = parseNonNegativeDouble(map.get("durationRemaining"));
        double durationSec = durationRemaining != null ? durationRemaining : 0.0;

        // Parse arrived flag
        Object arrivedObj = map.get("arrived");
        // Only a real Boolean true counts, so the string "true" does not; a trip state of
        // "complete" also marks the result complete.
        boolean arrived = Objects.equals(arrivedObj, Boolean.TRUE);
        boolean isComplete = arrived || tripState.equals("complete");

        // Parse speed
        Double speed = parseNonNegativeDouble(map.get("speed"));

        // Parse roadName
        Object roadNameObj = map.get("roadName");
        String roadNameStr = roadNameObj instanceof String ? (String) roadNameObj : null;
        String roadName = null;
        // Road names are trimmed, and a blank name becomes null.
        if (roadNameStr != null) {
            String trimmed = StringsKt.trim(roadNameStr).toString();
            if (trimmed != null && trimmed.length() > 0) {
                roadName = trimmed;
            }
        }

        // Parse routeVersion
        Object routeVersionObj = map.get("routeVersion");
        Number routeVersionNum = routeVersionObj instanceof Number ? (Number) routeVersionObj : null;
        // intValue truncates, so a version of 2.9 becomes 2; a missing or non-numeric version
        // gives 0.
        int routeVersion = routeVersionNum != null ? routeVersionNum.intValue() : 0;

        // Unlike the other numbers, speed stays null when it is absent or invalid.
        return new CarGuidanceState(tripState, current, next, currentDistance, remaining, durationSec, isComplete, speed, roadName, routeVersion);
    }
}
