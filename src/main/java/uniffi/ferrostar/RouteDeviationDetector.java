package uniffi.ferrostar;

/**
 * A custom deviation check (RouteDeviationTracking.Custom): given the user's location, the route
 * and the current step, it says whether and how the user has left the route.
 */
public interface RouteDeviationDetector {
    RouteDeviation checkRouteDeviation(UserLocation location, Route route, RouteStep currentRouteStep);
}
