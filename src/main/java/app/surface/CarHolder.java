package app.surface;

import android.app.Presentation;
import android.content.Context;
import android.graphics.Rect;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.view.Surface;
import android.widget.FrameLayout;

import androidx.car.app.AppManager;
import androidx.car.app.CarContext;
import androidx.car.app.SurfaceCallback;
import androidx.car.app.SurfaceContainer;

import app.car.CarBridge;
import app.car.CarPreviewLines;
import app.car.CarSpeedView;
import app.nav.ActionHandler;
import app.nav.CarApi;
import app.nav.GeoPoint;
import app.nav.RouteMapView;
import app.nav.RouteRole;
import app.widget.ProviderHolder;

import java.util.List;

import kotlin.LazyKt;
import kotlin.jvm.functions.Function1;

import org.maplibre.android.style.expressions.Expression;
import org.maplibre.android.style.layers.LineLayer;
import org.maplibre.android.style.layers.PropertyFactory;
import org.maplibre.android.style.sources.GeoJsonSource;
import org.maplibre.android.maps.Style;

/**
 * The map on the car's screen. The host's surface is shown through a virtual display whose
 * presentation holds a RouteMapView in car mode (following reported to followListener, route
 * preview layers added by ActionHandler 3 when a style loads) and the speed panel above it. The
 * driver's pans and zooms on the surface move the map.
 */
public final class CarHolder implements SurfaceCallback {
    public final CarContext carContext;
    /** Told whether the map follows the car (a Boolean) each time that changes. */
    public final Function1 followListener;
    /** The route model the car map falls back to when the phone has given none (a Lazy of CarApi). */
    public final Object routeLazy;
    /** The ProviderHolder whose value is the previewed routes (a CarPreviewLines), or null. */
    public final Object provider;
    /** The RouteMapView while the surface is there. */
    public Object mapView;
    /** The CarSpeedView while the surface is there. */
    public Object speedView;
    private VirtualDisplay display;
    private Presentation presentation;
    private int width;
    private int height;

    public CarHolder(CarContext carContext, Function1 followListener) {
        this.carContext = carContext;
        this.followListener = followListener;
        this.routeLazy = LazyKt.lazy(CarApi::new);
        this.provider = new ProviderHolder();
        carContext.getCarService(AppManager.class).setSurfaceCallback(this);
    }

    /** A line layer of the route preview: the chosen route (selected) or the alternatives. */
    public static LineLayer lineLayer(String id, boolean selected, int color, float width) {
        return new LineLayer(id, "tafi-car-preview")
                .withProperties(PropertyFactory.lineColor(color), PropertyFactory.lineWidth(width),
                        PropertyFactory.lineCap("round"), PropertyFactory.lineJoin("round"))
                .withFilter(Expression.eq(Expression.get("selected"), Expression.literal(selected)));
    }

    /**
     * Puts the previewed routes into the style's preview source, the chosen one flagged selected;
     * without a preview the source is emptied. Routes of fewer than two points are left out.
     */
    public final void applyStyle(Style style) {
        GeoJsonSource source = (GeoJsonSource) style.getSourceAs("tafi-car-preview");
        if (source == null) {
            return;
        }
        CarPreviewLines preview = (CarPreviewLines) ((ProviderHolder) this.provider).value;
        StringBuilder json = new StringBuilder("{\"type\":\"FeatureCollection\",\"features\":[");
        if (preview != null) {
            boolean first = true;
            List lines = preview.lines;
            for (int i = 0; i < lines.size(); i++) {
                List points = (List) lines.get(i);
                if (points.size() < 2) {
                    continue;
                }
                if (!first) {
                    json.append(',');
                }
                first = false;
                json.append("{\"type\":\"Feature\",\"properties\":{\"selected\":").append(i == preview.selected)
                        .append("},\"geometry\":{\"type\":\"LineString\",\"coordinates\":[");
                for (int j = 0; j < points.size(); j++) {
                    GeoPoint point = (GeoPoint) points.get(j);
                    if (j > 0) {
                        json.append(',');
                    }
                    json.append('[').append(point.lng).append(',').append(point.lat).append(']');
                }
                json.append("]}}");
            }
        }
        source.setGeoJson(json.append("]}").toString());
    }

    /** Takes the map and the speed panel off the car's screen. */
    public final void release() {
        RouteMapView map = (RouteMapView) this.mapView;
        if (map != null) {
            map.dispose();
        }
        this.mapView = null;
        this.speedView = null;
        Presentation shown = this.presentation;
        if (shown != null) {
            shown.dismiss();
        }
        this.presentation = null;
        VirtualDisplay virtualDisplay = this.display;
        if (virtualDisplay != null) {
            virtualDisplay.release();
        }
        this.display = null;
    }

    @Override
    public void onSurfaceAvailable(SurfaceContainer surfaceContainer) {
        Surface surface = surfaceContainer.getSurface();
        if (surface == null) {
            return;
        }
        release();
        this.width = surfaceContainer.getWidth();
        this.height = surfaceContainer.getHeight();
        DisplayManager displayManager = (DisplayManager) this.carContext.getSystemService(Context.DISPLAY_SERVICE);
        VirtualDisplay virtualDisplay = displayManager.createVirtualDisplay("RenvaLixCar", this.width, this.height,
                surfaceContainer.getDpi(), surface, DisplayManager.VIRTUAL_DISPLAY_FLAG_OWN_CONTENT_ONLY);
        this.display = virtualDisplay;
        Presentation shown = new Presentation(this.carContext, virtualDisplay.getDisplay());
        Context context = shown.getContext();
        CarApi model = CarBridge.carApi;
        if (model == null) {
            model = (CarApi) ((kotlin.Lazy) this.routeLazy).getValue();
        }
        RouteMapView map = new RouteMapView(context, null, model, null, new RouteRole(true, new ActionHandler(3, this), this.followListener));
        CarSpeedView panel = new CarSpeedView(context);
        FrameLayout root = new FrameLayout(context);
        root.addView(map.getView());
        root.addView(panel);
        shown.setContentView(root);
        shown.show();
        this.presentation = shown;
        this.mapView = map;
        this.speedView = panel;
        // A new map starts out following the car.
        this.followListener.invoke(Boolean.valueOf(map.isFollowing));
    }

    /** The map keeps the route and the car inside the part of the screen that nothing covers. */
    @Override
    public void onVisibleAreaChanged(Rect visibleArea) {
        RouteMapView map = (RouteMapView) this.mapView;
        if (map == null) {
            return;
        }
        map.paddingLeft = visibleArea.left;
        map.paddingTop = visibleArea.top;
        map.paddingRight = Math.max(0, this.width - visibleArea.right);
        map.paddingBottom = Math.max(0, this.height - visibleArea.bottom);
    }

    /** The speed panel is placed inside the area that stays uncovered. */
    @Override
    public void onStableAreaChanged(Rect stableArea) {
        CarSpeedView panel = (CarSpeedView) this.speedView;
        if (panel != null) {
            panel.setStableArea(stableArea);
        }
    }

    @Override
    public void onSurfaceDestroyed(SurfaceContainer surfaceContainer) {
        release();
    }

    @Override
    public void onScroll(float distanceX, float distanceY) {
        RouteMapView map = (RouteMapView) this.mapView;
        if (map != null) {
            map.scrollCameraBy(distanceX, distanceY);
        }
    }

    /** A focus of -1 (the host has no focus point, e.g. for a zoom button) zooms about the centre. */
    @Override
    public void onScale(float focusX, float focusY, float scaleFactor) {
        RouteMapView map = (RouteMapView) this.mapView;
        if (map != null) {
            boolean focused = focusX >= 0 && focusY >= 0;
            map.zoomAt(scaleFactor, focused ? Float.valueOf(focusX) : null, focused ? Float.valueOf(focusY) : null);
        }
    }
}
