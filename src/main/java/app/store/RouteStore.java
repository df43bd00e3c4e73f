package app.store;

import app.estimate.PositionEstimator;
import app.motion.MotionTracker;
import app.nav.DivergingSpec;
import app.nav.EncodedEvent;
import app.nav.GuidanceAssessment;
import app.nav.GuidanceFix;
import app.nav.GuidanceProgress;
import app.nav.RouteProgress;
import app.nav.RouteStep2;

/**
 * The live route of a session and what is tracked along it: the record of position sources
 * (filter), the dead-reckoning estimator, the route smoother, the off-route tracker and the last
 * assessment. The session manager locks this object to keep the route, the route it reports
 * under and the estimator consistent with each other.
 */
public final class RouteStore {
    public final int kind;
    public Object route;
    public Object filter;
    public Object estimator;
    public Object smoother;
    public Object tracker;
    public Object lastMatch;
    /** Meters travelled along the route at the last assessment. */
    public double progressMeters;

    public RouteStore(int kind) {
        this.kind = kind;
    }

    /** Moves the store to a replaced route: its segments, no anchor, on course, nothing travelled. */
    public final void load(RouteProgress prepared) {
        this.route = prepared;
        PositionEstimator estimator = (PositionEstimator) this.estimator;
        estimator.segments = prepared.getStepEndDistances();
        estimator.anchor = null;
        ((MotionTracker) this.tracker).offRoute = false;
        this.lastMatch = new GuidanceAssessment();
        this.progressMeters = 0.0;
    }

    /**
     * Assesses one navigating update: sample is the user's location, source where it came from
     * (null when unknown), distances the engine's progress, deviationFromLine the engine's distance
     * from the route line when it found the user completely off the route. A measured position
     * anchors the dead reckoning; a dead-reckoned one keeps the off-route state as it was. Off the
     * route does not count on a ferry. Dart is asked for a way back when the user has just left
     * the route.
     */
    public final GuidanceAssessment assess(GuidanceFix sample, EncodedEvent source, GuidanceProgress distances,
                                           int remainingSteps, Double deviationFromLine, long elapsedRealtime) {
        RouteProgress progress = (RouteProgress) this.route;
        double traveled = Math.max(progress.route.getDistance() - distances.distanceRemainingM, 0.0);
        this.progressMeters = traveled;
        RouteStep2 carriedBy = null;
        for (Object item : progress.steps) {
            RouteStep2 step = (RouteStep2) item;
            if (step.startM <= traveled && traveled < step.endM) {
                if (!"driving".equals(step.mode)) {
                    carriedBy = step;
                }
                break;
            }
        }
        MotionTracker tracker = (MotionTracker) this.tracker;
        boolean offRoute;
        boolean left;
        if (source == EncodedEvent.DEAD_RECKONING) {
            offRoute = tracker.offRoute;
            left = false;
        } else {
            double speed = sample.speedMps != null ? sample.speedMps.doubleValue() : 0.0;
            ((PositionEstimator) this.estimator).anchor = new PositionEstimator.Estimate(traveled, speed, elapsedRealtime);
            offRoute = deviationFromLine != null && carriedBy == null;
            left = tracker.update(offRoute);
        }
        Double deviation = offRoute ? deviationFromLine : null;
        GuidanceAssessment assessment = new GuidanceAssessment(
                offRoute ? new DivergingSpec(deviation != null ? deviation.doubleValue() : 0.0) : null,
                offRoute, offRoute ? "deviation" : null, deviation, !offRoute, left, remainingSteps == 0, carriedBy);
        this.lastMatch = assessment;
        return assessment;
    }
}
