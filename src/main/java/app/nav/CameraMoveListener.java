/*
 * Camera-move listener shared by two map views and chosen by kind. On reason 1 it turns following
 * off in the browse view, or cancels pending camera work in the route view; other reasons do
 * nothing.
 */
package app.nav;

import org.maplibre.android.maps.MapLibreMap;

public final class CameraMoveListener implements MapLibreMap.OnCameraMoveStartedListener {
    public final Object owner;
    public final int kind;

    public CameraMoveListener(int i, Object obj) {
        this.kind = i;
        this.owner = obj;
    }

    // Reason 1 is a user gesture.
    @Override
    public void onCameraMoveStarted(int i) {
        int reason = i;
        // Kind 0 casts owner to BrowseMapView and every other kind casts it to RouteMapView, so
        // owner must match the kind.
        switch (this.kind) {
            case 0:
                BrowseMapView view = (BrowseMapView) this.owner;
                if (reason == 1) {
                    view.followingUser = false;
                    view.setFollowing(false);
                    view.routesPending = false;
                    return;
                }
                return;
            default:
                RouteMapView host = (RouteMapView) this.owner;
                if (reason == 1) {
                    host.cancelPendingCameraWork();
                    return;
                }
                return;
        }
    }
}
