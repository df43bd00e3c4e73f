/*
 * Handles the MapLibre map-ready event for one of two map views, picked by kind. Each branch
 * returns early if the view was already disposed. Otherwise it stores the map, hides compass, logo
 * and attribution, registers the view's camera and gesture listeners, and starts loading the
 * view's style URL. The browse branch also places the camera and applies padding and pin. The
 * route branch subscribes the view to its route model and pushes the model's current padding and
 * route.
 */
package app.nav;

import org.maplibre.android.camera.CameraUpdateFactory;
import org.maplibre.android.geometry.LatLng;
import org.maplibre.android.maps.MapLibreMap;
import org.maplibre.android.maps.OnMapReadyCallback;
import org.maplibre.android.maps.Style;
import kotlin.jvm.internal.Intrinsics;

public final class MapReadyCallback implements OnMapReadyCallback {
    /**
     * 0 means target is a BrowseMapView; any other value means a RouteMapView, and a target of the
     * wrong type fails the cast.
     */
    public final int kind;
    public final Object target;

    public MapReadyCallback(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onMapReady(MapLibreMap map) {
        switch (this.kind) {
            case 0:
                BrowseMapView browseMapView = (BrowseMapView) this.target;
                Intrinsics.checkNotNullParameter(map, "m");
                // A map that arrives after disposal is left unattached, with no listeners
                // registered.
                if (browseMapView._disposed) {
                    return;
                }
                browseMapView.map = map;
                map.getUiSettings().setCompassEnabled(false);
                map.getUiSettings().setLogoEnabled(false);
                map.getUiSettings().setAttributionEnabled(false);
                map.addOnCameraMoveStartedListener(browseMapView.cameraMoveListener);
                map.addOnMapClickListener(browseMapView.mapClickListener);
                map.addOnMapLongClickListener(browseMapView.mapLongClickListener);
                GeoPoint geoPoint = browseMapView.initialCenter;
                if (geoPoint != null) {
                    map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(geoPoint.lat, geoPoint.lng), browseMapView.initialZoom));
                } else {
                    // Without an initial center the camera first jumps to a fixed fallback point
                    // at zoom 5, and then fitInitialBounds runs with initialFitPending already
                    // set.
                    browseMapView.initialFitPending = true;
                    map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(46.0d, 25.2d), 5.0d));
                    browseMapView.fitInitialBounds();
                }
                if (!Intrinsics.areEqual(browseMapView.padding, BrowseInsets.ZERO)) {
                    browseMapView.applyPadding(browseMapView.padding, false);
                }
                if (browseMapView.pinLocation != null) {
                    browseMapView.moveToPin();
                }
                map.setStyle(new Style.Builder().fromUri(browseMapView.styleUrl), new StyleLoadedListener(browseMapView, 0));
                return;
            default:
                RouteMapView routeMapView = (RouteMapView) this.target;
                Intrinsics.checkNotNullParameter(map, "m");
                if (routeMapView.isDisposed) {
                    return;
                }
                routeMapView.mapLibreMap = map;
                map.getUiSettings().setCompassEnabled(false);
                map.getUiSettings().setLogoEnabled(false);
                map.getUiSettings().setAttributionEnabled(false);
                map.addOnCameraMoveStartedListener(routeMapView.cameraMoveStartedListener);
                map.addOnCameraIdleListener(routeMapView.cameraIdleListener);
                map.addOnCameraMoveListener(routeMapView.cameraMoveListener);
                map.setStyle(new Style.Builder().fromUri(routeMapView.styleUrl), new StyleLoader(0, routeMapView));
                CarApi routeModel = routeMapView.routeModel;
                // getClass() throws NullPointerException here when routeModel is null, before the
                // view is added as a listener.
                routeModel.getClass();
                routeModel.listeners.add(routeMapView);
                // The view gets the model's current padding and route at once, instead of waiting
                // for the next change.
                routeMapView.onPaddingChanged(routeModel.padding);
                routeMapView.setRouteState(routeModel.getRoute(), routeModel.navPuck, false);
                return;
        }
    }
}
