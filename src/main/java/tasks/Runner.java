package tasks;

import app.car.PlacePreviewScreen;

import app.car.CarNavController;
import app.car.CarPreviewLines;
import app.nav.GeoBounds;
import app.nav.GeoPoint;
import app.nav.RouteMapView;
import app.surface.CarHolder;
import app.widget.ProviderHolder;

import io.flutter.plugin.common.MethodChannel;

import java.util.List;

import org.maplibre.android.maps.Style;

/**
 * A reply posted to a handler, chosen by kind: 25 answers a Flutter result with the value; 27 gives
 * the place preview screen the sampled shapes of its route alternatives (one list per alternative)
 * and redraws it, unless the screen is no longer active; the car map draws them (the chosen one
 * marked) and fits them into view, and the speed panel gives way while the preview is shown.
 */
public final class Runner implements Runnable {
    public final int kind;
    public final Object target;
    public final Object value;

    public Runner(int kind, Object target, Object value) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override
    public void run() {
        switch (kind) {
            case 25:
                ((MethodChannel.Result) target).success(value);
                return;
            case 27:
                PlacePreviewScreen screen = (PlacePreviewScreen) target;
                if (screen.active) {
                    screen.lastResult = value;
                    showOnCarMap(screen, (List) value);
                    screen.invalidate();
                }
                return;
            default:
                throw new IllegalStateException("Runner kind " + kind);
        }
    }

    /** Puts the preview's routes on the car map (ScreenLifecycleObserver takes them off again). */
    private static void showOnCarMap(PlacePreviewScreen screen, List lines) {
        CarNavController car = screen.car;
        CarHolder holder = car.carHolder;
        ((ProviderHolder) holder.provider).value = new CarPreviewLines(lines, screen.selectedIndex);
        car.panelFlag = true;
        RouteMapView map = (RouteMapView) holder.mapView;
        if (map != null && !map.isDisposed) {
            Style style = map.getLoadedStyle();
            if (style != null) {
                holder.applyStyle(style);
            }
            double minLat = 90, minLng = 180, maxLat = -90, maxLng = -180;
            for (Object line : lines) {
                for (Object each : (List) line) {
                    GeoPoint point = (GeoPoint) each;
                    minLat = Math.min(minLat, point.lat);
                    minLng = Math.min(minLng, point.lng);
                    maxLat = Math.max(maxLat, point.lat);
                    maxLng = Math.max(maxLng, point.lng);
                }
            }
            if (minLat <= maxLat) {
                map.showOverview(new GeoBounds(minLat, minLng, maxLat, maxLng));
            }
        }
        car.refresh(false);
    }
}
