/*
 * Reduces the navigation state and current guidance into a CarGuidanceKey of display-ready values:
 * phase, route version, the current maneuver's type, modifier and road, distances converted by
 * NavigationTemplates for the chosen unit system, lane presence, an optional following-maneuver
 * cue, remaining minutes, and the rerouting and muted flags. Guidance is used only while
 * navigation reports busy; otherwise the guidance-derived fields take empty defaults.
 */
package app.encoding;

import app.car.CarDistance;
import app.car.CarGuidanceKey;
import app.car.CarGuidanceState;
import app.car.CarManeuver;
import app.car.NavState2;
import app.car.NavigationTemplates;
import java.util.Objects;

public abstract class NavigationStateFactory {
    public static CarGuidanceKey buildNavigationState(NavState2 navigation, CarGuidanceState guidance, boolean useMetric) {
        NavigationTemplates templates = NavigationTemplates.INSTANCE;

        // Without active guidance, routeVersion becomes -1 and each other guidance-derived field
        // becomes null, false or 0.
        CarGuidanceState activeGuidance = (guidance != null && navigation.isBusy()) ? guidance : null;
        CarManeuver nextToAnnounce = null;

        if (activeGuidance != null) {
            CarManeuver nextManeuver = activeGuidance.next;
            if (nextManeuver != null) {
                CarManeuver currentManeuver = activeGuidance.current;
                boolean isArrival = currentManeuver != null && Objects.equals(currentManeuver.type, "arrive");
                Double distance = nextManeuver.distanceM;
                // A next maneuver 300 m away after a left turn is announced, while one 600 m away,
                // or any maneuver after an arrive, is not.
                boolean isCloseTurn = distance != null && distance < 500.0;
                // The following maneuver is only announced when it comes soon after a non-arrival maneuver
                if (!isArrival && isCloseTurn) {
                    nextToAnnounce = nextManeuver;
                }
            }
        }

        String phase = navigation.phase;
        int routeVersion = activeGuidance != null ? activeGuidance.routeVersion : -1;
        CarManeuver currentInstruction = activeGuidance != null ? activeGuidance.current : null;

        String type = currentInstruction != null ? currentInstruction.type : null;
        String modifier = currentInstruction != null ? currentInstruction.modifier : null;
        // The maneuver's name wins over its road when both are set.
        String roadName = currentInstruction != null ? (currentInstruction.name != null ? currentInstruction.name : currentInstruction.road) : null;

        CarDistance distanceToManeuver = null;
        if (activeGuidance != null) {
            distanceToManeuver = NavigationTemplates.toDistance(templates, activeGuidance.distanceToManeuverM, useMetric);
        }

        boolean hasLaneInstructions = activeGuidance != null && LaneExtractor.extract(activeGuidance) != null;

        String nextManeuverKey = null;
        if (nextToAnnounce != null) {
            String cueName = nextToAnnounce.name != null ? nextToAnnounce.name : nextToAnnounce.road;
            // String concatenation renders null parts as "null", giving for example
            // "turn/null/Main St".
            nextManeuverKey = nextToAnnounce.type + "/" + nextToAnnounce.modifier + "/" + cueName;
        }

        CarDistance remainingDistance = null;
        if (activeGuidance != null) {
            remainingDistance = NavigationTemplates.toDistance(templates, activeGuidance.remainingM, useMetric);
        }

        int remainingMinutes = 0;
        if (activeGuidance != null) {
            double seconds = activeGuidance.remainingS;
            // Rounds up so a partial minute still shows: 61 s gives 2 minutes, and zero, negative,
            // NaN or infinite seconds give 0.
            if (Math.abs(seconds) <= Double.MAX_VALUE && seconds > 0.0) {
                remainingMinutes = (int) Math.ceil(seconds / 60);
            }
        }

        return new CarGuidanceKey(
            phase,
            routeVersion,
            type,
            modifier,
            roadName,
            distanceToManeuver,
            hasLaneInstructions,
            nextManeuverKey,
            remainingDistance,
            remainingMinutes,
            navigation.rerouting,
            navigation.muted
        );
    }
}
