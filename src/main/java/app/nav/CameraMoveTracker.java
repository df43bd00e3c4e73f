package app.nav;

import android.os.SystemClock;

import org.maplibre.android.camera.CameraPosition;
import org.maplibre.android.maps.MapLibreMap;

/**
 * While a follow ease runs, the camera target is the puck on its way to the new position: the puck
 * and the near route lines are redrawn there, at most every 100 ms. setRouteState leaves them
 * alone during such an ease, and the ease's callback draws the final position.
 */
public final class CameraMoveTracker implements MapLibreMap.OnCameraMoveListener {
    public final RouteMapView owner;

    public CameraMoveTracker(RouteMapView owner) {
        this.owner = owner;
    }

    @Override
    public void onCameraMove() {
        RouteMapView view = this.owner;
        MapLibreMap map = view.mapLibreMap;
        if (view.isDisposed || map == null || !view.isFollowing || !view.isAnimating || view.lastProgress == null) {
            return;
        }
        if (SystemClock.uptimeMillis() - view.lastNearUpdateTime < 100L) {
            return;
        }
        CameraPosition camera = map.getCameraPosition();
        view.updateNearRoute(new GeoPoint(camera.target.getLatitude(), camera.target.getLongitude()), camera.bearing);
    }
}
