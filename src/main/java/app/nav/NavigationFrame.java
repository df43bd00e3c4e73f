package app.nav;

/**
 * One position for the map, posted to the main thread: the route generation it belongs to, the
 * snapped point and heading, the raw heading and point, whether the snapped point is to be shown,
 * the speed, the distance to the next maneuver, the distance travelled along the route, and
 * whether the next maneuver is highlighted.
 */
public final class NavigationFrame {
    public final int routeVersion;
    public final GeoPoint snapped;
    public final Double snappedHeading;
    public final Double rawHeading;
    public final GeoPoint raw;
    public final boolean snapToRoute;
    public final Double speed;
    public final Double nextManeuverDistance;
    public final double distanceTraveled;
    public final boolean highlightManeuver;

    public NavigationFrame(int routeVersion, GeoPoint snapped, Double snappedHeading, Double rawHeading, GeoPoint raw,
                           boolean snapToRoute, Double speed, Double nextManeuverDistance, double distanceTraveled,
                           boolean highlightManeuver) {
        this.routeVersion = routeVersion;
        this.snapped = snapped;
        this.snappedHeading = snappedHeading;
        this.rawHeading = rawHeading;
        this.raw = raw;
        this.snapToRoute = snapToRoute;
        this.speed = speed;
        this.nextManeuverDistance = nextManeuverDistance;
        this.distanceTraveled = distanceTraveled;
        this.highlightManeuver = highlightManeuver;
    }
}
