package app.nav;

import org.maplibre.android.maps.MapLibreMap;

/**
 * When the camera settles while it follows the puck and no ease is running, the puck and the near
 * route lines are drawn at the last progress, so a move that the tracker thinned out ends in place.
 */
public final class CameraIdleListener implements MapLibreMap.OnCameraIdleListener {
    public final RouteMapView owner;

    public CameraIdleListener(RouteMapView owner) {
        this.owner = owner;
    }

    @Override
    public void onCameraIdle() {
        RouteMapView view = this.owner;
        NavPuck puck = view.lastProgress;
        if (view.isDisposed || !view.isFollowing || view.isAnimating || puck == null) {
            return;
        }
        view.updateNearRoute(puck.position, puck.bearing);
    }
}
