// Stand-in for MapLibre's CameraUpdateFactory: camera changes, resolved against the map's current
// camera, size and projection when they are applied.
package org.maplibre.android.camera;

import android.graphics.Point;
import android.graphics.PointF;

import org.maplibre.android.geometry.LatLng;
import org.maplibre.android.geometry.LatLngBounds;
import org.maplibre.android.maps.MapLibreMap;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return map -> merge(map.getCameraPosition(), position);
    }

    public static CameraUpdate newLatLng(LatLng latLng) {
        return map -> merge(map.getCameraPosition(), new CameraPosition.Builder().target(latLng).build());
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, double zoom) {
        return map -> merge(map.getCameraPosition(), new CameraPosition.Builder().target(latLng).zoom(zoom).build());
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return newLatLngBounds(bounds, 0, 0, padding, padding, padding, padding);
    }

    /** Fits the bounds inside the view less the padding (in pixels), facing bearing with the given tilt. */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, double bearing, double tilt,
            int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        return map -> map.getCameraForLatLngBounds(bounds,
                new int[] {paddingLeft, paddingTop, paddingRight, paddingBottom}, bearing, tilt);
    }

    public static CameraUpdate paddingTo(double left, double top, double right, double bottom) {
        return map -> merge(map.getCameraPosition(), new CameraPosition.Builder().padding(left, top, right, bottom).build());
    }

    public static CameraUpdate zoomBy(double amount) {
        return map -> {
            CameraPosition now = map.getCameraPosition();
            return merge(now, new CameraPosition.Builder().zoom(now.zoom + amount).build());
        };
    }

    /** Zooms by amount keeping the map point under focus (in pixels) where it is on the screen. */
    public static CameraUpdate zoomBy(double amount, Point focus) {
        return map -> {
            CameraPosition now = map.getCameraPosition();
            PointF center = map.getProjection().toScreenLocation(now.target);
            double shrink = 1 - Math.pow(2, -amount);
            // The new centre sits where, at the current zoom, the focus-to-centre line shrinks by 2^amount.
            LatLng target = map.getProjection().fromScreenLocation(new PointF(
                    (float) (center.x + (focus.x - center.x) * shrink), (float) (center.y + (focus.y - center.y) * shrink)));
            return merge(now, new CameraPosition.Builder().target(target).zoom(now.zoom + amount).build());
        };
    }

    static CameraPosition merge(CameraPosition now, CameraPosition change) {
        return new CameraPosition(change.target != null ? change.target : now.target,
                change.zoom >= 0 ? change.zoom : now.zoom,
                change.tilt >= 0 ? change.tilt : now.tilt,
                change.bearing >= 0 ? change.bearing : now.bearing,
                change.padding != null ? change.padding : now.padding);
    }
}
