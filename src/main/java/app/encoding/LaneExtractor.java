package app.encoding;

import app.car.CarGuidanceState;
import app.car.CarManeuver;
import app.car.CarShownLanes;

import java.util.List;

public abstract class LaneExtractor {
    /**
     * The lanes to show for the current maneuver: its own lanes, or else the lanes inferred from
     * the route (flagged inferred). With a lane hint distance they are shown only from that
     * distance before the maneuver on. Null when there is no maneuver or nothing to show.
     */
    public static CarShownLanes extract(CarGuidanceState guidance) {
        CarManeuver current = guidance.current;
        if (current == null) {
            return null;
        }
        Double laneHintM = current.laneHintM;
        if (laneHintM != null && guidance.distanceToManeuverM > laneHintM.doubleValue()) {
            return null;
        }
        if (!current.lanes.isEmpty()) {
            return new CarShownLanes(current.lanes, false);
        }
        List inferred = (List) current.inferredLanes;
        if (!inferred.isEmpty()) {
            return new CarShownLanes(inferred, true);
        }
        return null;
    }
}
