// Stand-in for MapLibre's Projection: screen pixels to and from map coordinates, by Web Mercator
// math on the map's camera (512-pixel tiles scaled by the pixel ratio; tilt is not drawn).
package org.maplibre.android.maps;

import android.graphics.PointF;

import org.maplibre.android.camera.CameraPosition;
import org.maplibre.android.geometry.LatLng;

public final class Projection {
    static final double MAX_LATITUDE = 85.051128779806604;
    private final MapLibreMap map;

    Projection(MapLibreMap map) {
        this.map = map;
    }

    /**
     * Camera tilt is left out, so for a pitched camera the point differs from MapLibre's, which
     * projects through the tilted view.
     */
    public PointF toScreenLocation(LatLng location) {
        CameraPosition camera = map.getCameraPosition();
        double world = worldSize(camera.zoom, map.pixelRatio);
        double dx = (mercatorX(location.getLongitude()) - mercatorX(camera.target.getLongitude())) * world;
        double dy = (mercatorY(location.getLatitude()) - mercatorY(camera.target.getLatitude())) * world;
        double angle = Math.toRadians(-camera.bearing);
        PointF center = focalPoint(camera);
        return new PointF((float) (center.x + dx * Math.cos(angle) - dy * Math.sin(angle)),
                (float) (center.y + dx * Math.sin(angle) + dy * Math.cos(angle)));
    }

    public LatLng fromScreenLocation(PointF point) {
        CameraPosition camera = map.getCameraPosition();
        double world = worldSize(camera.zoom, map.pixelRatio);
        PointF center = focalPoint(camera);
        double sx = point.x - center.x;
        double sy = point.y - center.y;
        double angle = Math.toRadians(camera.bearing);
        double dx = sx * Math.cos(angle) - sy * Math.sin(angle);
        double dy = sx * Math.sin(angle) + sy * Math.cos(angle);
        return new LatLng(latitude(mercatorY(camera.target.getLatitude()) + dy / world),
                wrap(camera.target.getLongitude() + dx / world * 360.0));
    }

    /** The centre of the view less the camera's padding, in pixels. */
    PointF focalPoint(CameraPosition camera) {
        double[] p = camera.padding != null ? camera.padding : new double[4];
        return new PointF((float) (p[0] + (map.widthPixels() - p[0] - p[2]) / 2.0),
                (float) (p[1] + (map.heightPixels() - p[1] - p[3]) / 2.0));
    }

    static double worldSize(double zoom, float pixelRatio) {
        return 512.0 * Math.pow(2, zoom) * pixelRatio;
    }

    static double mercatorX(double longitude) {
        return (longitude + 180.0) / 360.0;
    }

    static double mercatorY(double latitude) {
        double lat = Math.toRadians(Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude)));
        return (1 - Math.log(Math.tan(lat) + 1 / Math.cos(lat)) / Math.PI) / 2;
    }

    static double latitude(double mercatorY) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * mercatorY))));
    }

    static double wrap(double longitude) {
        double wrapped = ((longitude + 180.0) % 360.0 + 360.0) % 360.0 - 180.0;
        return wrapped == -180.0 && longitude > 0 ? 180.0 : wrapped;
    }
}
