// Stand-in for the Ferrostar native core (a Rust library that can't be had here): see UniffiLib.
package uniffi.ferrostar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import uniffi.ferrostar.StepConditions.Cond;
import uniffi.ferrostar.StepConditions.Input;
import uniffi.ferrostar.StepConditions.Verdict;

/**
 * Part of the stand-in for the Ferrostar native core (see UniffiLib): one navigation session, the
 * state machine behind get_initial_state and update_user_location. The session keeps only the
 * route and the config; all progress lives in the trip state and step condition that the caller
 * hands back with each update.
 *
 * <p>Each update snaps the user to the current step's line, advances steps by the configured
 * condition (the arrival condition on the last step, where advancing completes the trip),
 * advances waypoints, and reports trip progress, the deviation from the route, the visual and
 * spoken instruction due at the distance left to the maneuver, and the annotations of the
 * segment the user is on. Zero-length steps (OSRM's "arrive" step at each waypoint) are passed
 * over: the step before them is the last one of its leg to be guided.
 */
final class SessionCore {
    /** Steps shorter than this (in meters) are points, not roads. */
    private static final double DEGENERATE_STEP_M = 1.0;
    /** Slack on instruction trigger distances for rounding between geometry and the router. */
    private static final double TRIGGER_SLACK_M = 5.0;

    final Route route;
    final WaypointAdvanceMode waypointAdvance;
    final Cond stepCondition;
    final Cond arrivalCondition;
    final RouteDeviationTracking deviationTracking;
    final CourseFiltering courseFiltering;
    final List<NavigationObserver> observers;

    SessionCore(Route route, WaypointAdvanceMode waypointAdvance, Cond stepCondition, Cond arrivalCondition,
            RouteDeviationTracking deviationTracking, CourseFiltering courseFiltering, List<NavigationObserver> observers) {
        this.route = route;
        this.waypointAdvance = waypointAdvance;
        this.stepCondition = stepCondition;
        this.arrivalCondition = arrivalCondition;
        this.deviationTracking = deviationTracking;
        this.courseFiltering = courseFiltering;
        this.observers = observers == null ? Collections.<NavigationObserver>emptyList() : observers;
    }

    /** A trip state with the step condition that goes with it. */
    static final class Outcome {
        final TripState tripState;
        final Cond condition;
        /** How many steps this update advanced. */
        final int advanced;

        Outcome(TripState tripState, Cond condition, int advanced) {
            this.tripState = tripState;
            this.condition = condition;
            this.advanced = advanced;
        }
    }

    Outcome initial(UserLocation location) {
        List<RouteStep> steps = new ArrayList<>(route.getSteps());
        List<Waypoint> waypoints = new ArrayList<>(route.getWaypoints());
        // The first waypoint is where the route starts.
        if (!waypoints.isEmpty()) {
            waypoints.remove(0);
        }
        while (steps.size() > 1 && isDegenerate(steps.get(0))) {
            steps.remove(0);
        }
        if (steps.isEmpty()) {
            return new Outcome(complete(location), arrivalCondition.reset(), 0);
        }
        Cond condition = nextStepIndex(steps) < 0 ? arrivalCondition.reset() : stepCondition.reset();
        return new Outcome(navigating(location, steps, waypoints), condition, 0);
    }

    Outcome update(UserLocation location, TripState state, Cond condition) {
        if (!(state instanceof TripState.Navigating)) {
            // Idle and Complete stay as they are.
            return new Outcome(state, condition, 0);
        }
        TripState.Navigating navigating = (TripState.Navigating) state;
        List<RouteStep> steps = new ArrayList<>(navigating.getRemainingSteps());
        List<Waypoint> waypoints = new ArrayList<>(navigating.getRemainingWaypoints());
        if (steps.isEmpty()) {
            return new Outcome(complete(location), condition, 0);
        }
        int advanced = 0;
        // Several steps may pass in one update when the user is already further along the route;
        // each check after an advance starts from a fresh condition.
        while (true) {
            int nextIndex = nextStepIndex(steps);
            RouteStep next = nextIndex < 0 ? null : steps.get(nextIndex);
            Verdict verdict = condition.check(new Input(location, steps.get(0), next));
            if (!verdict.advance) {
                condition = verdict.next;
                break;
            }
            advanced++;
            if (next == null) {
                // The arrival condition fired on the last step.
                return new Outcome(complete(location), verdict.next, advanced);
            }
            for (int i = 0; i < nextIndex; i++) {
                advanceWaypoints(steps.remove(0), location, waypoints);
            }
            condition = nextStepIndex(steps) < 0 ? arrivalCondition.reset() : stepCondition.reset();
        }
        if (waypointAdvance != null && !(waypointAdvance instanceof WaypointAdvanceMode.WaypointAlongAdvancingStep)) {
            advanceWaypoints(null, location, waypoints);
        }
        return new Outcome(navigating(location, steps, waypoints), condition, advanced);
    }

    /** Index of the first step after the current one that has a length; -1 when there is none. */
    private static int nextStepIndex(List<RouteStep> steps) {
        for (int i = 1; i < steps.size(); i++) {
            if (!isDegenerate(steps.get(i))) {
                return i;
            }
        }
        return -1;
    }

    private static boolean isDegenerate(RouteStep step) {
        return Geo.length(step.getGeometry()) < DEGENERATE_STEP_M;
    }

    /**
     * Drops the next waypoint once it is reached: for WaypointAlongAdvancingStep(range), when the
     * step just completed passes within range of it; for any other mode with a range, when the
     * user is within range of it.
     */
    private void advanceWaypoints(RouteStep completed, UserLocation location, List<Waypoint> waypoints) {
        if (waypoints.isEmpty() || waypointAdvance == null) {
            return;
        }
        GeographicCoordinate target = waypoints.get(0).getCoordinate();
        if (waypointAdvance instanceof WaypointAdvanceMode.WaypointAlongAdvancingStep) {
            if (completed == null) {
                return;
            }
            double range = ((WaypointAdvanceMode.WaypointAlongAdvancingStep) waypointAdvance).getDistance();
            if (Geo.distanceToLine(target.getLat(), target.getLng(), completed.getGeometry()) <= range) {
                waypoints.remove(0);
            }
        } else if (waypointAdvance instanceof WaypointAdvanceMode.WaypointWithinRange) {
            double range = ((WaypointAdvanceMode.WaypointWithinRange) waypointAdvance).getDistance();
            GeographicCoordinate at = location.getCoordinates();
            if (Geo.distance(at, target) <= range) {
                waypoints.remove(0);
            }
        }
    }

    private TripState navigating(UserLocation location, List<RouteStep> steps, List<Waypoint> waypoints) {
        RouteStep current = steps.get(0);
        GeographicCoordinate at = location.getCoordinates();
        Geo.Snap snap = Geo.snap(at.getLat(), at.getLng(), current.getGeometry());
        UserLocation snapped = location;
        double stepLength = Geo.length(current.getGeometry());
        double distanceToManeuver = 0;
        int segment = 0;
        if (snap != null) {
            CourseOverGround course = location.getCourseOverGround();
            if (courseFiltering == CourseFiltering.SNAP_TO_ROUTE && !Double.isNaN(snap.bearing)) {
                short degrees = (short) (Math.round(snap.bearing) % 360);
                course = new CourseOverGround(degrees,
                        course != null ? course.getAccuracy_XRpZGF0() : null, null);
            }
            snapped = new UserLocation(new GeographicCoordinate(snap.lat, snap.lng), location.getHorizontalAccuracy(),
                    course, location.getTimestamp(), location.getSpeed());
            distanceToManeuver = Math.max(0, stepLength - snap.along);
            segment = snap.segment;
        }
        double distanceRemaining = distanceToManeuver;
        double durationRemaining = stepLength > 0 ? current.getDuration() * (distanceToManeuver / stepLength) : 0;
        for (int i = 1; i < steps.size(); i++) {
            distanceRemaining += steps.get(i).getDistance();
            durationRemaining += steps.get(i).getDuration();
        }
        TripProgress progress = new TripProgress(distanceToManeuver, distanceRemaining, durationRemaining);

        VisualInstruction visual = null;
        for (VisualInstruction candidate : current.getVisualInstructions()) {
            if (distanceToManeuver - candidate.getTriggerDistanceBeforeManeuver() <= TRIGGER_SLACK_M) {
                visual = candidate;
            }
        }
        SpokenInstruction spoken = null;
        for (SpokenInstruction candidate : current.getSpokenInstructions()) {
            if (distanceToManeuver - candidate.getTriggerDistanceBeforeManeuver() <= TRIGGER_SLACK_M) {
                spoken = candidate;
            }
        }
        List<String> annotations = current.getAnnotations();
        String annotationJson = annotations != null && segment < annotations.size() ? annotations.get(segment) : null;

        return new TripState.Navigating(UnsignedBox.boxULong(segment), location, snapped, steps, waypoints, progress,
                deviation(location, steps), visual, spoken, annotationJson, null);
    }

    /**
     * StaticThreshold: with a fix at least as accurate as minimumHorizontalAccuracy, a user more
     * than maxAcceptableDeviation meters from the current step's line has deviated: off the step
     * but on the route when a later step's line is that close, else completely off the route.
     */
    private RouteDeviation deviation(UserLocation location, List<RouteStep> steps) {
        RouteStep current = steps.get(0);
        if (deviationTracking instanceof RouteDeviationTracking.StaticThreshold) {
            RouteDeviationTracking.StaticThreshold threshold = (RouteDeviationTracking.StaticThreshold) deviationTracking;
            int minimumAccuracy = threshold.getMinimumHorizontalAccuracy_Mh2AYeg() & 0xffff;
            double max = threshold.getMaxAcceptableDeviation();
            if (location.getHorizontalAccuracy() > minimumAccuracy) {
                return RouteDeviation.NoDeviation.INSTANCE;
            }
            GeographicCoordinate at = location.getCoordinates();
            double fromStep = Geo.distanceToLine(at.getLat(), at.getLng(), current.getGeometry());
            if (!(fromStep > max)) {
                return RouteDeviation.NoDeviation.INSTANCE;
            }
            for (int i = 1; i < steps.size(); i++) {
                if (Geo.distanceToLine(at.getLat(), at.getLng(), steps.get(i).getGeometry()) <= max) {
                    return new RouteDeviation.Deviation(new DeviationKind.OffStepOnRoute(fromStep));
                }
            }
            return new RouteDeviation.Deviation(new DeviationKind.CompletelyOffRoute(fromStep));
        }
        if (deviationTracking instanceof RouteDeviationTracking.Custom) {
            RouteDeviationDetector detector = ((RouteDeviationTracking.Custom) deviationTracking).getDetector();
            return detector.checkRouteDeviation(location, route, current);
        }
        return RouteDeviation.NoDeviation.INSTANCE;
    }

    private static TripState complete(UserLocation location) {
        return new TripState.Complete(location);
    }
}
