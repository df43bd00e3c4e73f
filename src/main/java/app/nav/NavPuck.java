package app.nav;

/**
 * The puck of the route map: where the vehicle is, the direction it faces, its speed, and what the
 * follow camera needs to pick its zoom.
 */
public final class NavPuck {
    public final GeoPoint position;
    /** Degrees clockwise from north; the camera and the puck icon turn by it. */
    public final double bearing;
    /** Metres per second; a negative value counts as standing still. */
    public final double speed;
    /** Distance to the next maneuver, or null when there is none. */
    public final Double distanceToManeuverM;
    /** Whether the camera may zoom in close near a maneuver at low speed. */
    public final boolean tightZoom;

    public NavPuck(GeoPoint position, double bearing, double speed, Double distanceToManeuverM, boolean tightZoom) {
        this.position = position;
        this.bearing = bearing;
        this.speed = speed;
        this.distanceToManeuverM = distanceToManeuverM;
        this.tightZoom = tightZoom;
    }
}
