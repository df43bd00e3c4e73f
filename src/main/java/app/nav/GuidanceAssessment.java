package app.nav;

/**
 * What the route store made of one trip-state update: whether the user is off the route (and why,
 * and how far from the line), whether the puck may be snapped to the route, whether Dart is to be
 * asked for a way back, whether the route is finished, and the ferry or other non-driving step
 * the position lies on. The no-argument form is the assessment before any update: on course.
 */
public final class GuidanceAssessment {
    /** A {@link DivergingSpec} while off the route, else null. */
    public final Object offRoute;
    public final boolean reportOffRoute;
    public final String reason;
    public final Double deviationMeters;
    public final boolean snapToRoute;
    public final boolean requestReroute;
    public final boolean finished;
    /** The step the position lies on when that step is not driven (a ferry), else null. */
    public final RouteStep2 carriedBy;

    public GuidanceAssessment() {
        this(null, false, null, null, true, false, false, null);
    }

    public GuidanceAssessment(Object offRoute, boolean reportOffRoute, String reason, Double deviationMeters,
                              boolean snapToRoute, boolean requestReroute, boolean finished, RouteStep2 carriedBy) {
        this.offRoute = offRoute;
        this.reportOffRoute = reportOffRoute;
        this.reason = reason;
        this.deviationMeters = deviationMeters;
        this.snapToRoute = snapToRoute;
        this.requestReroute = requestReroute;
        this.finished = finished;
        this.carriedBy = carriedBy;
    }
}
