package uniffi.ferrostar;

import java.util.List;

/**
 * Builds the request for a route from the user's location through the waypoints. A failure is a
 * RoutingRequestGenerationException, thrown undeclared as from Kotlin.
 */
public interface RouteRequestGenerator {
    RouteRequest generateRequest(UserLocation userLocation, List<Waypoint> waypoints);
}
