/*
 * Runs one of five map actions for the car controller, chosen by a selector fixed at construction:
 * zoomAt with factor 2.0, zoomAt with 0.5, resume following, a route overview, or a "stop" car
 * command. Every branch returns Unit.
 */
package app.car;

import app.nav.CarApi;
import app.nav.GeoBounds;
import app.nav.RouteMapView;
import app.surface.CarHolder;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.Lazy;

public final class MapCommand implements Function0 {
    public final int $r8$classId;
    public final CarNavController car;

    public MapCommand(CarNavController carNavController, int i) {
        this.$r8$classId = i;
        this.car = carNavController;
    }

    @Override
    public final Object invoke() {
        // Selectors 0 to 3 act on the map; any other value sends "stop".
        switch (this.$r8$classId) {
            case 0:
                RouteMapView routeMapView = (RouteMapView) this.car.carHolder.mapView;
                // No map view yet means the action is skipped silently.
                if (routeMapView != null) {
                    routeMapView.zoomAt(2.0f, null, null);
                }
                return Unit.INSTANCE;
            case 1:
                RouteMapView routeMapView2 = (RouteMapView) this.car.carHolder.mapView;
                if (routeMapView2 != null) {
                    // Takes the reciprocal of case 0's factor.
                    routeMapView2.zoomAt(0.5f, null, null);
                }
                return Unit.INSTANCE;
            case 2:
                RouteMapView routeMapView3 = (RouteMapView) this.car.carHolder.mapView;
                if (routeMapView3 != null) {
                    routeMapView3.resumeFollowing();
                }
                return Unit.INSTANCE;
            case 3:
                CarHolder carHolder = this.car.carHolder;
                // Fails fast with NullPointerException if the holder is missing.
                carHolder.getClass();
                // Uses the static CarBridge.carApi when set; otherwise it falls back to the
                // holder's lazily created instance.
                CarApi carApi = CarBridge.carApi;
                if (carApi == null) {
                    carApi = (CarApi) ((Lazy) carHolder.routeLazy).getValue();
                }
                GeoBounds bounds = carApi.routeBounds();
                // With no route bounds, nothing happens.
                if (bounds != null) {
                    RouteMapView routeMapView4 = (RouteMapView) carHolder.mapView;
                    if (routeMapView4 != null) {
                        routeMapView4.showOverview(bounds);
                    }
                }
                return Unit.INSTANCE;
            default:
                // The reply goes to a ReplyHandler bound to this controller with selector 3.
                CarBridge.sendCarCommand("stop", null, 10000L, new ReplyHandler(this.car, 3));
                return Unit.INSTANCE;
        }
    }
}
