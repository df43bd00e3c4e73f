package app.nav;

/**
 * The plug-in side of a guidance session: it is handed every position that the session
 * publishes, for the route maps' puck.
 */
public interface MessageListener {
    /**
     * A new position: the route-snapped point and heading, the raw GPS heading, speed, distance to
     * the next maneuver, metres travelled, whether to show the snapped point, the raw point, and
     * whether the maneuver is close enough to highlight.
     */
    void onPosition(GeoPoint snapped, Double snappedHeading, Double rawHeading, Double speed,
            Double nextManeuverDistance, double distanceTraveled, boolean snapToRoute, GeoPoint raw,
            boolean highlightManeuver);

    /** The session's route, whose line the route maps draw; positions then count along it. */
    default void onRoute(RoutePolyline line) {
    }
}
