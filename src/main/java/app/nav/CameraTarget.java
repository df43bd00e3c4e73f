package app.nav;

/** Zoom, bearing and tilt that the browse camera eases to while it follows a fix. */
public final class CameraTarget {
    public final double zoom;
    public final double bearing;
    public final double tilt;

    public CameraTarget(double zoom, double bearing, double tilt) {
        this.zoom = zoom;
        this.bearing = bearing;
        this.tilt = tilt;
    }
}
