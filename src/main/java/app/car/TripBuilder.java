/*
 * Builds the car Trip for the controller's current guidance, as a zero-argument function. The trip
 * is marked loading when requested, or when there is no active guidance or no current maneuver.
 * Otherwise it gets one step with its own travel estimate, a named destination with the
 * whole-route estimate when a non-blank name exists, and the current road if known. Both estimates
 * share one wall-clock reading and the controller's imperial setting.
 */
package app.car;

import androidx.car.app.model.CarText;
import androidx.car.app.navigation.model.Destination;
import androidx.car.app.navigation.model.Step;
import androidx.car.app.navigation.model.TravelEstimate;
import androidx.car.app.navigation.model.Trip;

import app.encoding.LaneExtractor;
import kotlin.ranges.RangesKt;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

public final class TripBuilder implements Function0 {
    public final CarNavController $host;
    public final boolean $loading;

    public TripBuilder(CarNavController carNavController, boolean loading) {
        this.$host = carNavController;
        this.$loading = loading;
    }

    @Override
    public final Object invoke() {
        CarGuidanceState carGuidanceState = this.$host.guidance;
        String str2 = CarBridge.destinationName;
        boolean zIsImperial = CarNavController.isImperial();
        long jCurrentTimeMillis = System.currentTimeMillis();
        Trip.Builder tripBuilder = new Trip.Builder();
        // Each loading path returns straight away with no steps, destination or road.
        if (this.$loading || carGuidanceState == null || !carGuidanceState.isNavigating()) {
            tripBuilder.setLoading(true);
            return tripBuilder.build();
        }
        CarManeuver carManeuver = carGuidanceState.current;
        if (carManeuver == null) {
            tripBuilder.setLoading(true);
            return tripBuilder.build();
        }
        // Share of the remaining time that falls on the current step
        double stepSeconds = 0.0d;
        if (carManeuver.distanceM != null) {
            double remainingM = carGuidanceState.remainingM;
            if (remainingM > 0.0d) {
                // Clamping the ratio to 0..1 means the step never gets more than the whole
                // remaining time. For example, 2000 m to the maneuver with 10000 m and 600 s
                // remaining gives 0.2 × 600 = 120 s. A maneuver without distanceM, or zero
                // remaining distance, keeps 0 s.
                stepSeconds = carGuidanceState.remainingS * RangesKt.coerceIn(carGuidanceState.distanceToManeuverM / remainingM, 0.0d, 1.0d);
            }
        }
        CarShownLanes carShownLanesExtract = LaneExtractor.extract(carGuidanceState);
        // Lanes go into the step only when extraction found them and they were not inferred.
        Step stepBuildStep = NavigationTemplates.buildStep(carManeuver, (carShownLanesExtract == null || carShownLanesExtract.inferred) ? null : carShownLanesExtract);
        // The step estimate uses the distance to the maneuver, not the remaining route distance.
        TravelEstimate travelEstimateBuildTravelEstimate = NavigationTemplates.buildTravelEstimate(carGuidanceState.distanceToManeuverM, stepSeconds, zIsImperial, jCurrentTimeMillis);
        tripBuilder.addStep(stepBuildStep, travelEstimateBuildTravelEstimate);
        TravelEstimate travelEstimateBuildTravelEstimate2 = NavigationTemplates.buildTravelEstimate(carGuidanceState.remainingM, carGuidanceState.remainingS, zIsImperial, jCurrentTimeMillis);
        if (str2 != null) {
            // A blank destination name adds no destination, although the route estimate is still
            // built.
            String str3 = StringsKt.isBlank(str2) ? null : str2;
            if (str3 != null) {
                Destination.Builder destinationBuilder = new Destination.Builder();
                destinationBuilder.setName(str3);
                Destination destination = destinationBuilder.build();
                tripBuilder.addDestination(destination, travelEstimateBuildTravelEstimate2);
            }
        }
        String roadName = carGuidanceState.roadName;
        if (roadName != null) {
            // The current road is set only when guidance supplies a name.
            tripBuilder.setCurrentRoad(roadName);
        }
        return tripBuilder.build();
    }
}
