/*
 * Shows a MapLibre map as a Flutter platform view and draws a navigation route, position puck,
 * destination pin, speed cameras, traffic, restriction and hatch overlays on it, while moving a
 * camera that follows the puck. The constructor builds the map view, adds weak self references to
 * shared static listener lists and requests the map asynchronously. When a style loads,
 * onStyleLoaded adds every source and layer and then replays the stored route, destination and
 * puck into them. setRouteState is the entry point for new progress: it stores route lines and the
 * last puck, refreshes the near-route sources and, while following, moves the camera through
 * updateCamera. Gestures and showOverview call cancelPendingCameraWork to turn following off,
 * resumeFollowing turns it back on, and release unhooks everything once, guarded by isDisposed.
 */
package app.nav;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import app.encoding.RouteMath;
import app.nav.factory.ProviderFactory;
import app.runnables.TaggedRunnable;

import io.flutter.plugin.platform.PlatformView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.math.MathKt;
import kotlin.ranges.RangesKt;

import org.maplibre.android.camera.CameraPosition;
import org.maplibre.android.camera.CameraUpdate;
import org.maplibre.android.camera.CameraUpdateFactory;
import org.maplibre.android.geometry.LatLng;
import org.maplibre.android.geometry.LatLngBounds;
import org.maplibre.android.maps.MapLibreMap;
import org.maplibre.android.maps.MapView;
import org.maplibre.android.maps.Style;
import org.maplibre.android.style.expressions.Expression;
import org.maplibre.android.style.layers.FillExtrusionLayer;
import org.maplibre.android.style.layers.FillLayer;
import org.maplibre.android.style.layers.Layer;
import org.maplibre.android.style.layers.LineLayer;
import org.maplibre.android.style.layers.PropertyFactory;
import org.maplibre.android.style.layers.PropertyValue;
import org.maplibre.android.style.layers.SymbolLayer;
import org.maplibre.android.style.sources.GeoJsonSource;

/**
 * Implements several listener interfaces so the shared layer helpers and the route model can push
 * changes into this view. Each callback checks isDisposed or a loaded style before touching the
 * map.
 */
public final class RouteMapView implements PlatformView, RouteModelListener, RestrictionListener, SpeedCamListener, TrafficListener, HatchListener {
    public final CameraMoveListener cameraMoveStartedListener;
    /**
     * Incremented on every camera change made here and handed to the ease callback of animated
     * follow moves. A newer value therefore marks any earlier animation id as outdated.
     */
    public int cameraAnimationId;
    public final CameraIdleListener cameraIdleListener;
    public final CameraMoveTracker cameraMoveListener;
    public final Handler handler;
    /**
     * True only while an animated follow ease started by updateCamera is in flight. Instant moves,
     * overview eases and cancelPendingCameraWork reset it.
     */
    public boolean isAnimating;
    /**
     * Set once by release and never cleared. Public entry points return early when it is set.
     */
    public boolean isDisposed;
    /**
     * Starts true. It is cleared when a gesture or overview cancels camera work, and set again by
     * resumeFollowing. Each real change is reported through setTrackingEnabled.
     */
    public boolean isFollowing;
    /**
     * Set only by showOverview and cleared by cancelPendingCameraWork and resumeFollowing.
     * Together with isFollowing it selects the mode used in onPaddingChanged.
     */
    public boolean isOverview;
    public final MarkerPainter2 iconFactory;
    public final MapViewLifecycle lifecycleObserver;
    /**
     * Most recent puck given to setRouteState, possibly null. It is reused to redraw the near
     * route and to re-centre the camera after mode or padding changes.
     */
    public NavPuck lastProgress;
    /**
     * Uptime in milliseconds of the previous animated follow that had no explicit duration.
     * updateCamera uses it to match animation length to the update interval.
     */
    public long lastAnimationTime;
    /**
     * Uptime of the last near-route redraw. It is written only when a loaded style let the redraw
     * happen.
     */
    public long lastNearUpdateTime;
    public long lastRefreshTime;
    public MapLibreMap mapLibreMap;
    public final MapView mapView;
    public final StyleFailureListener mapLoadFailListener;
    /**
     * Padding values are stored in pixels, converted from density-independent units in
     * onPaddingChanged. Car screens keep them at their initial value because that method ignores
     * them.
     */
    public int paddingBottom;
    public int paddingLeft;
    public int paddingRight;
    public int paddingTop;
    public final CarApi routeModel;
    /**
     * Full remaining and travelled GeoJSON for the route. It starts as RouteLines.EMPTY and is
     * replayed into the far sources when a style finishes loading.
     */
    public RouteLines routeState;
    public final RouteRole role;
    /**
     * Assigned only at the end of onStyleLoaded, after all sources and layers exist, and cleared
     * by release. Read it through getLoadedStyle.
     */
    public Style style;
    public final StyleImageMissingListener styleImageMissingListener;
    public boolean styleReady;
    /**
     * Runnable posted on the main-thread handler. Every camera mode change removes it so it cannot
     * fire after the mode has changed.
     */
    public final TaggedRunnable deferredUpdate;
    /**
     * Bounds from the last showOverview call. onPaddingChanged uses them to re-fit the overview
     * when insets change.
     */
    public GeoBounds overviewRemaining;
    /**
     * Display density, used to turn density-independent margins and insets into pixels. For
     * example, 40 dp at density 2 gives 80 px.
     */
    public final float density;
    public final boolean isDarkMode;
    public final String styleUrl;

    /**
     * Builds a round-capped route line whose width grows with zoom: 0.45 of the given width at
     * zoom 8, 0.8 at zoom 14 and the full width at zoom 17, interpolated linearly between stops
     * and held at the end values outside them. A width of 10 gives 4.5 px at zoom 8, 8 px at zoom
     * 14 and 10 px at zoom 17.
     */
    public static LineLayer createRouteLine(String layerId, String sourceId, int color, double width) {
        LineLayer lineLayer = new LineLayer(layerId, sourceId).withProperties(PropertyFactory.lineColor(color),
                PropertyFactory.lineWidth(Expression.interpolate(Expression.linear(), Expression.zoom(),
                Expression.stop(Integer.valueOf(8), Double.valueOf(0.45 * width)),
                Expression.stop(Integer.valueOf(14), Double.valueOf(0.8 * width)),
                Expression.stop(Integer.valueOf(17), Double.valueOf(width)))), PropertyFactory.lineCap("round"),
                PropertyFactory.lineJoin("round"));
        return lineLayer;
    }

    /**
     * Theme and style URL come from the context and params. The map view is capped at 30 frames
     * per second. Registration with the map happens only after all listener objects exist, and the
     * map arrives later through the getMapAsync callback.
     */
    public RouteMapView(Context context, Map params, CarApi model, androidx.lifecycle.Lifecycle lifecycleOwner, RouteRole role) {
        this.routeModel = model;
        this.role = role;
        boolean dark = ColorUtil.isDarkMode(context, params);
        this.isDarkMode = dark;
        this.styleUrl = ColorUtil.styleUrl(context, dark, params);
        this.density = context.getResources().getDisplayMetrics().density;
        this.iconFactory = new MarkerPainter2(this.density, context.getResources().getDisplayMetrics().densityDpi);
        // The map background colour is picked by the dark-mode flag, so the view has a matching
        // colour before any style tiles load.
        MapView createdMapView = MapViewFactory.INSTANCE.createMapView(context, ColorUtil.toColor(dark ? 1515304 : 15987180));
        createdMapView.setMaximumFps(30);
        this.mapView = createdMapView;
        this.lifecycleObserver = new MapViewLifecycle(this.mapView, lifecycleOwner, new ProviderFactory(5), new ProviderFactory(5), new NavActionFunction(0, this, RouteMapView.class, "release", "release()V", 0, 0, 1));
        this.handler = new Handler(Looper.getMainLooper());
        // A new view starts in follow mode, so the first progress update moves the camera onto the
        // puck.
        this.isFollowing = true;
        this.routeState = RouteLines.EMPTY;
        this.deferredUpdate = new TaggedRunnable(29, this);
        this.mapLoadFailListener = new StyleFailureListener(1, this);
        this.cameraMoveStartedListener = new CameraMoveListener(1, this);
        this.cameraIdleListener = new CameraIdleListener(this);
        this.cameraMoveListener = new CameraMoveTracker(this);
        this.styleImageMissingListener = new StyleImageMissingListener(1, this);
        // Restriction registration goes through the helper's own method. The next three lists are
        // handled inline with the same prune, check and add pattern, so a view appears at most
        // once in each list.
        RestrictionLayers.addListener(this);
        // Register once in each layer's listener list, dropping references to collected views.
        ArrayList speedCamListeners = SpeedCamLayer.listeners;
        speedCamListeners.removeIf(ref -> ((WeakReference) ref).get() == null);
        boolean speedCamRegistered = false;
        for (Object ref : speedCamListeners) {
            if (((WeakReference) ref).get() == this) {
                speedCamRegistered = true;
                break;
            }
        }
        if (!speedCamRegistered) {
            speedCamListeners.add(new WeakReference(this));
        }
        // Same once-only weak registration, for traffic updates.
        ArrayList trafficListeners = TrafficLayers.pending;
        trafficListeners.removeIf(ref -> ((WeakReference) ref).get() == null);
        boolean trafficRegistered = false;
        for (Object ref : trafficListeners) {
            if (((WeakReference) ref).get() == this) {
                trafficRegistered = true;
                break;
            }
        }
        if (!trafficRegistered) {
            trafficListeners.add(new WeakReference(this));
        }
        // Same once-only weak registration, for hatch style updates.
        ArrayList hatchListeners = HatchStyles.cachedLayers;
        hatchListeners.removeIf(ref -> ((WeakReference) ref).get() == null);
        boolean hatchRegistered = false;
        for (Object ref : hatchListeners) {
            if (((WeakReference) ref).get() == this) {
                hatchRegistered = true;
                break;
            }
        }
        if (!hatchRegistered) {
            hatchListeners.add(new WeakReference(this));
        }
        // These two map-view listeners are attached before the map is requested. release removes
        // both of them.
        this.mapView.addOnStyleImageMissingListener(this.styleImageMissingListener);
        this.mapView.addOnDidFailLoadingMapListener(this.mapLoadFailListener);
        this.mapView.getMapAsync(new MapReadyCallback(1, this));
    }

    @Override
    public MapView getView() {
        return this.mapView;
    }

    @Override
    public void dispose() {
        // release runs first, so it has already set isDisposed and returns early if the lifecycle
        // observer calls it again during destroy.
        release();
        this.lifecycleObserver.destroy();
    }

    @Override
    public void onRestrictionsChanged() {
        // Restrictions arriving after disposal or before the style has fully loaded are dropped.
        // onStyleLoaded calls this method again once its layers exist.
        if (this.isDisposed) {
            return;
        }
        Style loadedStyle = getLoadedStyle();
        if (loadedStyle != null) {
            RestrictionLayers.applyRestrictions(loadedStyle, this.isDarkMode, "tafi-route-line");
        }
    }

    /**
     * Writes the complete route to the two far sources. The near sources, which follow the puck,
     * are written by updateNearRoute instead. The method does nothing while no style is loaded,
     * and onStyleLoaded replays routeState afterwards.
     */
    public final void updateRouteSources(RouteLines routeState) {
        Style loadedStyle = getLoadedStyle();
        if (loadedStyle != null) {
            GeoJsonSource remainingSource = (GeoJsonSource) loadedStyle.getSourceAs("tafi-route-remaining");
            if (remainingSource != null) {
                remainingSource.setGeoJson(routeState.remaining);
            }
            GeoJsonSource travelledSource = (GeoJsonSource) loadedStyle.getSourceAs("tafi-route-travelled");
            if (travelledSource != null) {
                travelledSource.setGeoJson(routeState.travelled);
            }
        }
    }

    /**
     * Builds a follow camera from speed and maneuver distance. Negative speed counts as 0, and
     * speed in metres per second is multiplied by 3.6 to get km/h. Zoom is 17.5 up to 40 km/h and
     * 16 from 90 km/h, and falls linearly between them: 65 km/h gives 17.5 - 25/50 × 1.5 = 16.75.
     * Tilt is 55 from 20 km/h and 40 below it. Does nothing before the map is ready.
     */
    public final void updateCamera(NavPuck progress, boolean animate, Integer durationMs) {
        MapLibreMap mapLibreMap = this.mapLibreMap;
        if (mapLibreMap == null) {
            return;
        }
        this.mapView.getWidth();
        double height = this.mapView.getHeight();
        Insets padding = computeCameraPadding();
        double top = padding.top;
        double bottom = padding.bottom;
        // Free height is clamped at 0 so oversized insets cannot produce negative padding. For
        // example, a 1000 px view with 100 top and 200 bottom leaves 700, giving a top padding of
        // 100 + 0.56 × 700 = 492.
        double freeHeight = height - top - bottom;
        if (freeHeight < 0.0d) {
            freeHeight = 0.0d;
        }
        // Keep the puck a little below the middle of the unobstructed area.
        double[] edgePadding = {padding.left, freeHeight * 0.56d + top, padding.right, bottom};
        CameraPosition.Builder builder = new CameraPosition.Builder();
        GeoPoint point = progress.position;
        double bearing = progress.bearing;
        double speed = progress.speed;
        Double distanceToManeuverM = progress.distanceToManeuverM;
        boolean tight = progress.tightZoom;
        double speedKmh = (speed < 0.0d ? 0.0d : speed) * 3.6d;
        double zoom = !(speedKmh <= 40.0d) ? speedKmh >= 90.0d ? 16.0d : 17.5d - (speedKmh - 40.0d) / 50.0d * 1.5d : 17.5d;
        // Below 50 km/h and within 150 m of a maneuver, a tight-zoom puck forces zoom to at least
        // 18. A null maneuver distance skips this.
        if (tight && speedKmh < 50.0d && distanceToManeuverM != null && distanceToManeuverM.doubleValue() < 150.0d) {
            zoom = Math.max(zoom, 18.0d);
        }
        CameraPosition position = builder.target(new LatLng(point.lat, point.lng)).zoom(zoom).tilt((speed < 0.0d ? 0.0d : speed) * 3.6d >= 20.0d ? 55.0d : 40.0d).bearing(bearing).padding(edgePadding[0], edgePadding[1], edgePadding[2], edgePadding[3]).build();
        // The id is bumped before either branch runs, so an older animation id no longer matches
        // whichever move happens now.
        int animationId = this.cameraAnimationId + 1;
        this.cameraAnimationId = animationId;
        // The instant path redraws the near route straight away, but the animated path does not do
        // so here.
        if (!animate) {
            this.isAnimating = false;
            mapLibreMap.moveCamera(CameraUpdateFactory.newCameraPosition(position));
            updateNearRoute(progress.position, bearing);
            return;
        }
        this.isAnimating = true;
        int duration;
        // An explicit duration wins. Otherwise the time since the previous call is used when it
        // falls between 200 and 1200 ms, and 950 ms is used otherwise. Updates 1000 ms apart ease
        // for 1000 ms, while the first call or a 3 s gap gets 950 ms. lastAnimationTime is updated
        // only on this path.
        if (durationMs != null) {
            duration = durationMs;
        } else {
            // Match the animation to the interval between updates when it is plausible.
            long now = SystemClock.uptimeMillis();
            long elapsed = now - this.lastAnimationTime;
            this.lastAnimationTime = now;
            duration = 200L <= elapsed && elapsed < 1201L ? (int) elapsed : 950;
        }
        mapLibreMap.easeCamera(CameraUpdateFactory.newCameraPosition(position), duration, false, new CameraCallback(animationId, this));
    }

    /**
     * Car screens get the stored pixel padding unchanged. Elsewhere, each opposite pair of insets
     * goes through RouteMath.sanitizeSpeed and then RouteMath.splitDistance along with the view's
     * width or height, and the two values of the returned pair become the two sides.
     */
    public final Insets computeCameraPadding() {
        Insets insets = new Insets(this.paddingLeft, this.paddingTop, this.paddingRight, this.paddingBottom);
        if (this.role.isCarScreen) {
            return insets;
        }
        double width = this.mapView.getWidth();
        double height = this.mapView.getHeight();
        Pair horizontal = RouteMath.splitDistance(RouteMath.sanitizeSpeed(insets.left), RouteMath.sanitizeSpeed(insets.right), width);
        double left = ((Number) horizontal.getFirst()).doubleValue();
        double right = ((Number) horizontal.getSecond()).doubleValue();
        Pair vertical = RouteMath.splitDistance(RouteMath.sanitizeSpeed(insets.top), RouteMath.sanitizeSpeed(insets.bottom), height);
        return new Insets(left, ((Number) vertical.getFirst()).doubleValue(), right, ((Number) vertical.getSecond()).doubleValue());
    }

    /**
     * Returns null before the first style has fully loaded and after release. Every source write
     * goes through this method, so writes made too early are dropped and later replayed by
     * onStyleLoaded.
     */
    public final Style getLoadedStyle() {
        Style style = this.style;
        if (style != null && style.isFullyLoaded()) {
            return style;
        }
        return null;
    }

    /**
     * Runs before gestures and overview fits. It leaves overview, drops the deferred runnable and
     * bumps the animation id so any ease in flight is outdated. It then redraws the near route at
     * the last puck. Following is reported off only when it was on, so repeated gestures send one
     * notification.
     */
    public final void cancelPendingCameraWork() {
        this.isOverview = false;
        this.handler.removeCallbacks(this.deferredUpdate);
        this.cameraAnimationId++;
        this.isAnimating = false;
        NavPuck navPuck = this.lastProgress;
        if (navPuck != null) {
            updateNearRoute(navPuck.position, navPuck.bearing);
        }
        if (this.isFollowing) {
            this.isFollowing = false;
            setTrackingEnabled(false);
        }
    }

    /**
     * Adds every source, image and layer this view draws, then sets this.style, after which
     * getLoadedStyle starts returning it. Stored state is replayed at the end. The disposed check
     * comes after the local reads but before any style change.
     */
    public final void onStyleLoaded(Style loaded) {
        Integer zoomFifteen = 15;
        MarkerPainter2 markerPainter2 = this.iconFactory;
        boolean dark = this.isDarkMode;
        if (this.isDisposed) {
            return;
        }
        // 3D building extrusions are hidden. Flat building fills fade from fully transparent at
        // zoom 14 to 0.45 opacity at zoom 15, matched by either source-layer or layer id.
        for (Layer layer : loaded.getLayers()) {
            if (layer instanceof FillExtrusionLayer) {
                ((FillExtrusionLayer) layer).setProperties(PropertyFactory.visibility("none"));
            } else if (layer instanceof FillLayer) {
                FillLayer fillLayer = (FillLayer) layer;
                String id = fillLayer.getId();
                String sourceLayer = fillLayer.getSourceLayer();
                if (Intrinsics.areEqual(sourceLayer, "buildings") || Intrinsics.areEqual(sourceLayer, "building") || id.equals("buildings") || id.equals("building")) {
                    fillLayer.setProperties(PropertyFactory.fillOpacity(Expression.interpolate(Expression.linear(), Expression.zoom(), Expression.stop(Integer.valueOf(14), Float.valueOf(0.0f)), Expression.stop(zoomFifteen, Float.valueOf(0.45f)))));
                }
            }
        }
        NavRouteColors navRouteColors = dark ? ColorUtil.DARK : ColorUtil.LIGHT;
        // These six route sources are added without the existence checks used for the speed camera
        // and traffic sources further down.
        for (String sourceId : Arrays.asList("tafi-route-remaining", "tafi-route-remaining-near", "tafi-route-travelled", "tafi-route-travelled-near", "tafi-destination", "tafi-puck")) {
            loaded.addSource(new GeoJsonSource(sourceId));
        }
        // Each line is placed directly below the same insertion layer, so every later layer ends
        // up above the earlier ones. From bottom to top the order is travelled, glow, casing, then
        // the main line, with each far layer under its near twin. With no insertion id they are
        // appended in the same order.
        String insertionLayerId = MapViewFactory.findLineLayerInsertionId(loaded);
        LineLayer[] lineLayers = new LineLayer[8];
        // Far layers read the full-route sources written by updateRouteSources, and near layers
        // read the puck-split sources written by updateNearRoute.
        lineLayers[0] = createRouteLine("tafi-route-travelled-line-far", "tafi-route-travelled", navRouteColors.travelledColor, 10.0d);
        lineLayers[1] = createRouteLine("tafi-route-travelled-line", "tafi-route-travelled-near", navRouteColors.travelledColor, 10.0d);
        lineLayers[2] = createRouteLine("tafi-route-glow-far", "tafi-route-remaining", navRouteColors.glowColor, 19.0d);
        lineLayers[3] = createRouteLine("tafi-route-glow", "tafi-route-remaining-near", navRouteColors.glowColor, 19.0d);
        lineLayers[4] = createRouteLine("tafi-route-casing-far", "tafi-route-remaining", navRouteColors.casingColor, 14.0d);
        lineLayers[5] = createRouteLine("tafi-route-casing", "tafi-route-remaining-near", navRouteColors.casingColor, 14.0d);
        lineLayers[6] = createRouteLine("tafi-route-line-far", "tafi-route-remaining", navRouteColors.lineColor, 10.5d);
        lineLayers[7] = createRouteLine("tafi-route-line", "tafi-route-remaining-near", navRouteColors.lineColor, 10.5d);
        for (LineLayer lineLayer : Arrays.asList(lineLayers)) {
            if (insertionLayerId != null) {
                loaded.addLayerBelow(lineLayer, insertionLayerId);
            } else {
                loaded.addLayer(lineLayer);
            }
        }
        int destinationColor = ColorUtil.toColor(16726832);
        // The destination pin is 48 × 66 and anchored at its bottom edge, so that edge sits on the
        // destination point. Overlap settings keep it visible even where it collides with other
        // symbols.
        loaded.addImage("tafi-destination-image", markerPainter2.renderBitmap(48.0f, 66.0f, new MapIconPainter(markerPainter2, destinationColor)));
        SymbolLayer destinationLayer = new SymbolLayer("tafi-destination-layer", "tafi-destination");
        PropertyValue[] destinationProperties = new PropertyValue[4];
        destinationProperties[0] = PropertyFactory.iconImage("tafi-destination-image");
        destinationProperties[1] = PropertyFactory.iconAnchor("bottom");
        destinationProperties[2] = PropertyFactory.iconAllowOverlap(true);
        destinationProperties[3] = PropertyFactory.iconIgnorePlacement(true);
        loaded.addLayer(destinationLayer.withProperties(destinationProperties));
        int puckColor = dark ? ColorUtil.DARK.lineColor : ColorUtil.LIGHT.lineColor;
        loaded.addImage("tafi-puck-image", markerPainter2.renderBitmap(88.0f, 88.0f, new HaloIconDrawer(markerPainter2, puckColor, 88.0f / 2.0f)));
        // The puck rotates by each feature's course property. Map alignment for both rotation and
        // pitch makes it turn with the map bearing and lie flat under tilt.
        loaded.addLayer(new SymbolLayer("tafi-puck-layer", "tafi-puck").withProperties(PropertyFactory.iconImage("tafi-puck-image"), PropertyFactory.iconRotate(Expression.get("course")), PropertyFactory.iconRotationAlignment("map"), PropertyFactory.iconPitchAlignment("map"), PropertyFactory.iconAllowOverlap(true), PropertyFactory.iconIgnorePlacement(true)));
        int speedCamColor = ColorUtil.toColor(dark ? 16729402 : 15018014);
        int speedCamOutline = ColorUtil.toColor(1842206);
        Bitmap speedCamBitmap = markerPainter2.renderBitmap(34.0f, 34.0f, new MarkerDrawer(markerPainter2, 34.0f / 2.0f, speedCamColor, speedCamOutline));
        // Speed camera parts are added only when they are missing. Their layer starts at zoom 11,
        // where icons are drawn at 0.7 scale, rising to full size at zoom 15. It sits below the
        // puck when the puck layer exists.
        if (loaded.getSource("tafi-speedcams") == null) {
            loaded.addSource(new GeoJsonSource("tafi-speedcams"));
        }
        if (loaded.getImage("tafi-speedcam-image") == null) {
            loaded.addImage("tafi-speedcam-image", speedCamBitmap);
        }
        if (loaded.getLayer("tafi-speedcams") == null) {
            Layer speedCamLayer = new SymbolLayer("tafi-speedcams", "tafi-speedcams").withProperties(PropertyFactory.iconImage("tafi-speedcam-image"), PropertyFactory.iconAnchor("center"), PropertyFactory.iconAllowOverlap(true), PropertyFactory.iconIgnorePlacement(true), PropertyFactory.iconSize(Expression.interpolate(Expression.linear(), Expression.zoom(), Expression.stop(Integer.valueOf(11), Float.valueOf(0.7f)), Expression.stop(zoomFifteen, Float.valueOf(1.0f)))));
            speedCamLayer.setMinZoom(11.0f);
            if (loaded.getLayer("tafi-puck-layer") != null) {
                loaded.addLayerBelow(speedCamLayer, "tafi-puck-layer");
            } else {
                loaded.addLayer(speedCamLayer);
            }
        }
        // Fills the speed camera source from the helper's current data as soon as the layer
        // exists.
        SpeedCamLayer.updateSpeedCamSource(loaded);
        if (loaded.getSource("tafi-traffic-lines") == null) {
            loaded.addSource(new GeoJsonSource("tafi-traffic-lines"));
        }
        if (loaded.getSource("tafi-traffic-points") == null) {
            loaded.addSource(new GeoJsonSource("tafi-traffic-points"));
        }
        float trafficRadius = 30.0f / 2.0f;
        int closureColor = ColorUtil.toColor(dark ? 16729402 : 15018014);
        MarkerPainter closureGlyph = new MarkerPainter(markerPainter2, 0);
        Bitmap closureBitmap = markerPainter2.renderBitmap(30.0f, 30.0f, new DotPainter(markerPainter2, trafficRadius, closureColor, closureGlyph));
        int roadworksColor = ColorUtil.toColor(16749824);
        MarkerPainter roadworksGlyph = new MarkerPainter(markerPainter2, 1);
        Bitmap roadworksBitmap = markerPainter2.renderBitmap(30.0f, 30.0f, new DotPainter(markerPainter2, trafficRadius, roadworksColor, roadworksGlyph));
        int warningColor = MarkerPainter2.amberColor(dark);
        BadgeIconDrawer warningGlyph = new BadgeIconDrawer(markerPainter2, dark);
        Bitmap warningBitmap = markerPainter2.renderBitmap(30.0f, 30.0f, new DotPainter(markerPainter2, trafficRadius, warningColor, warningGlyph));
        Bitmap jamBitmap = markerPainter2.renderBitmap(14.0f, 14.0f, new ActionHandler(1, markerPainter2));
        // A LinkedHashMap keeps insertion order. Each bitmap is registered as tafi-traffic- plus
        // its key, for example tafi-traffic-jam, and only if no image with that id exists yet.
        Map<String, Bitmap> trafficIcons = new LinkedHashMap<>();
        trafficIcons.put("closure", closureBitmap);
        trafficIcons.put("roadworks", roadworksBitmap);
        trafficIcons.put("warning", warningBitmap);
        trafficIcons.put("jam", jamBitmap);
        for (Map.Entry<String, Bitmap> entry : trafficIcons.entrySet()) {
            String imageId = "tafi-traffic-".concat(entry.getKey());
            if (loaded.getImage(imageId) == null) {
                loaded.addImage(imageId, entry.getValue());
            }
        }
        // Traffic lines are drawn from zoom 7. Features whose tone property equals red get the
        // first colour and every other tone gets the second. Line width goes from 2.5 at zoom 8 to
        // 6 at zoom 15. The layer sits under the far travelled line, so the route draws above
        // traffic.
        if (loaded.getLayer("tafi-traffic-lines") == null) {
            int redColor = ColorUtil.toColor(dark ? 16729402 : 15018014);
            int otherColor = ColorUtil.toColor(16749824);
            LineLayer trafficLines = new LineLayer("tafi-traffic-lines", "tafi-traffic-lines");
            trafficLines.setMinZoom(7.0f);
            PropertyValue[] trafficProperties = new PropertyValue[5];
            trafficProperties[0] = PropertyFactory.lineColor(Expression.match(Expression.get("tone"), Expression.literal("red"), Expression.color(redColor), Expression.color(otherColor)));
            trafficProperties[1] = PropertyFactory.lineWidth(Expression.interpolate(Expression.linear(), Expression.zoom(),
                    Expression.stop(Integer.valueOf(8), Float.valueOf(2.5f)),
                    Expression.stop(Integer.valueOf(12), Float.valueOf(4.5f)),
                    Expression.stop(zoomFifteen, Float.valueOf(6.0f))));
            trafficProperties[2] = PropertyFactory.lineOpacity(Float.valueOf(0.85f));
            trafficProperties[3] = PropertyFactory.lineCap("round");
            trafficProperties[4] = PropertyFactory.lineJoin("round");
            LineLayer styledTrafficLines = trafficLines.withProperties(trafficProperties);
            if (loaded.getLayer("tafi-route-travelled-line-far") != null) {
                loaded.addLayerBelow(styledTrafficLines, "tafi-route-travelled-line-far");
            } else {
                loaded.addLayer(styledTrafficLines);
            }
        }
        // Each point layer goes below the one added before it, the first below the speed cameras.
        String belowLayerId = "tafi-speedcams";
        // belowLayerId moves on even when a layer already existed, so the stacking chain stays in
        // spec order either way.
        for (IconLayerSpec spec : (List<IconLayerSpec>) TrafficLayers.layerSpecs) {
            String layerId = spec.layerId;
            if (loaded.getLayer(layerId) == null) {
                Expression icon = Expression.get("icon");
                ArrayList<Expression> filters = new ArrayList<>();
                Iterable<String> includeIcons = spec.only;
                boolean allowOverlap = spec.allowOverlap;
                // A non-null only list becomes an any of equality tests on the icon property, and
                // each except entry adds a not-equal test. All collected tests are joined with
                // all, so a spec with neither list gets an all with no conditions, which matches
                // every point.
                if (includeIcons != null) {
                    ArrayList<Expression> matches = new ArrayList<>(includeIcons instanceof Collection ? ((Collection<?>) includeIcons).size() : 10);
                    for (String name : includeIcons) {
                        matches.add(Expression.eq(icon, Expression.literal(name)));
                    }
                    filters.add(Expression.any(matches.toArray(new Expression[0])));
                }
                Iterator iterator = spec.except.iterator();
                while (iterator.hasNext()) {
                    filters.add(Expression.neq(icon, Expression.literal((String) iterator.next())));
                }
                // The same spec flag controls both overlap and placement-ignore, so an icon that
                // may overlap also never hides other symbols.
                SymbolLayer pointLayer = new SymbolLayer(layerId, "tafi-traffic-points").withProperties(PropertyFactory.iconImage(Expression.get("image")), PropertyFactory.iconAnchor("center"), PropertyFactory.iconAllowOverlap(Boolean.valueOf(allowOverlap)), PropertyFactory.iconIgnorePlacement(Boolean.valueOf(allowOverlap)));
                Layer filteredLayer = pointLayer.withFilter(Expression.all(filters.toArray(new Expression[0])));
                filteredLayer.setMinZoom(spec.minZoom);
                filteredLayer.setMaxZoom(spec.maxZoom);
                if (loaded.getLayer(belowLayerId) != null) {
                    loaded.addLayerBelow(filteredLayer, belowLayerId);
                } else {
                    loaded.addLayer(filteredLayer);
                }
            }
            belowLayerId = layerId;
        }
        // Traffic and hatch data are pushed into the new sources, and the zone source is reset to
        // the empty collection from HatchStyles.
        TrafficLayers.refreshSources(loaded);
        HatchStyles.applyHatchLayers(loaded, dark, "tafi-traffic-lines", "tafi-zones");
        String zonesJson = HatchStyles.EMPTY_FEATURE_COLLECTION;
        GeoJsonSource zonesSource = (GeoJsonSource) loaded.getSourceAs("tafi-zones");
        if (zonesSource != null) {
            zonesSource.setGeoJson(zonesJson);
        }
        // Assigned only after every layer exists, so source writes that check for a loaded style
        // never find half-built layers.
        this.style = loaded;
        Function2 styleCallback = this.role.styleCallback;
        if (styleCallback != null) {
            styleCallback.invoke(loaded, Boolean.valueOf(dark));
        }
        // Stored state is replayed into the fresh sources in this order: restrictions, full route,
        // destination, then the near route. With no last puck, the near route gets a null point,
        // which writes an empty puck.
        onRestrictionsChanged();
        updateRouteSources(this.routeState);
        updateDestinationSource();
        NavPuck navPuck = this.lastProgress;
        updateNearRoute(navPuck != null ? navPuck.position : null, navPuck != null ? navPuck.bearing : 0.0d);
    }

    /**
     * Fits the remaining route box after clearing follow mode. isOverview is set after
     * cancelPendingCameraWork because that method clears it. The bounds are kept so
     * onPaddingChanged can fit them again. Does nothing before the map is ready.
     */
    public final void showOverview(GeoBounds remaining) {
        MapLibreMap mapLibreMap = this.mapLibreMap;
        if (mapLibreMap == null) {
            return;
        }
        cancelPendingCameraWork();
        this.handler.removeCallbacks(this.deferredUpdate);
        this.isOverview = true;
        this.overviewRemaining = remaining;
        double scale = this.density;
        double margin = 40.0d * scale;
        int marginPx = (int) margin;
        double width = this.mapView.getWidth();
        double height = this.mapView.getHeight();
        Insets cameraPadding = computeCameraPadding();
        Pair horizontal = RouteMath.splitDistance(RouteMath.sanitizeSpeed(cameraPadding.left), RouteMath.sanitizeSpeed(cameraPadding.right), width);
        double splitLeft = ((Number) horizontal.getFirst()).doubleValue();
        double splitRight = ((Number) horizontal.getSecond()).doubleValue();
        Pair vertical = RouteMath.splitDistance(RouteMath.sanitizeSpeed(cameraPadding.top), RouteMath.sanitizeSpeed(cameraPadding.bottom), height);
        double splitTop = ((Number) vertical.getFirst()).doubleValue();
        double splitBottom = ((Number) vertical.getSecond()).doubleValue();
        Insets insets = new Insets(splitLeft, splitTop, splitRight, splitBottom);
        double left = insets.left;
        double bottom = insets.bottom;
        double right = insets.right;
        double top = insets.top;
        double[] edgePadding;
        // With no insets at all, the defaults are a 40 dp margin on each side, 22% of the height
        // on top and 18% at the bottom. At density 2 on a 1000 px tall view that gives 80, 220, 80
        // and 180 px. Otherwise each inset gains 32 dp and the pairs are split again against the
        // view size.
        if (left == 0.0d && top == 0.0d && right == 0.0d && bottom == 0.0d) {
            edgePadding = new double[]{margin, height * 0.22d, margin, 0.18d * height};
        } else {
            double extra = 32.0d * scale;
            double paddedTop = top + extra;
            double paddedRight = right + extra;
            double paddedBottom = bottom + extra;
            Pair paddedHorizontal = RouteMath.splitDistance(RouteMath.sanitizeSpeed(left + extra), RouteMath.sanitizeSpeed(paddedRight), width);
            double expandedLeft = ((Number) paddedHorizontal.getFirst()).doubleValue();
            double expandedRight = ((Number) paddedHorizontal.getSecond()).doubleValue();
            Pair paddedVertical = RouteMath.splitDistance(RouteMath.sanitizeSpeed(paddedTop), RouteMath.sanitizeSpeed(paddedBottom), height);
            double expandedTop = ((Number) paddedVertical.getFirst()).doubleValue();
            double expandedBottom = ((Number) paddedVertical.getSecond()).doubleValue();
            Insets expanded = new Insets(expandedLeft, expandedTop, expandedRight, expandedBottom);
            edgePadding = new double[]{expanded.left, expanded.top, expanded.right, expanded.bottom};
        }
        // Car screens ignore the computed padding and use the stored pixel padding plus the 40 dp
        // margin on every side.
        boolean carScreen = this.role.isCarScreen;
        int leftPx = carScreen ? this.paddingLeft + marginPx : (int) edgePadding[0];
        int rightPx = carScreen ? this.paddingRight + marginPx : (int) edgePadding[2];
        int topPx = carScreen ? this.paddingTop + marginPx : (int) edgePadding[1];
        int bottomPx = carScreen ? this.paddingBottom + marginPx : (int) edgePadding[3];
        double maxLat = remaining.maxLat;
        double minLat = remaining.minLat;
        // A degenerate box is shown as a single point at a fixed zoom.
        CameraUpdate cameraUpdate = maxLat - minLat < 1.0E-5d && remaining.maxLng - remaining.minLng < 1.0E-5d
                ? CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(new LatLng(remaining.minLat, remaining.minLng)).zoom(15.0d).bearing(0.0d).tilt(0.0d).padding(leftPx, topPx, rightPx, bottomPx).build())
                : CameraUpdateFactory.newLatLngBounds(LatLngBounds.Companion.from(maxLat, remaining.maxLng, minLat, remaining.minLng), 0.0d, 0.0d, leftPx, topPx, rightPx, bottomPx);
        // The id is bumped and isAnimating cleared so no follow animation stays current. The 600
        // ms ease is given no callback, and the near route is redrawn right away at the last puck.
        this.cameraAnimationId++;
        this.isAnimating = false;
        mapLibreMap.easeCamera(cameraUpdate, 600);
        NavPuck navPuck = this.lastProgress;
        if (navPuck != null) {
            updateNearRoute(navPuck.position, navPuck.bearing);
        }
    }

    /**
     * Moves the map by a gesture delta with its sign reversed. Non-finite deltas are rejected,
     * because the absolute value of NaN or infinity fails the comparison with Float.MAX_VALUE.
     * Scrolling also stops following.
     */
    public final void scrollCameraBy(float dx, float dy) {
        MapLibreMap mapLibreMap = this.mapLibreMap;
        if (mapLibreMap == null) {
            return;
        }
        if (!(Math.abs(dx) <= Float.MAX_VALUE && Math.abs(dy) <= Float.MAX_VALUE)) {
            return;
        }
        cancelPendingCameraWork();
        mapLibreMap.scrollBy(-dx, -dy);
    }

    /**
     * A null point writes an empty FeatureCollection, which hides the puck. Otherwise a single
     * Point feature is written whose course property is the given bearing, read by the puck
     * layer's rotation expression.
     */
    public final void updatePuckSource(GeoPoint point, double progress) {
        Style loadedStyle = getLoadedStyle();
        if (loadedStyle != null) {
            GeoJsonSource puckSource = (GeoJsonSource) loadedStyle.getSourceAs("tafi-puck");
            if (puckSource != null) {
                String json;
                if (point == null) {
                    json = "{\"type\":\"FeatureCollection\",\"features\":[]}";
                } else {
                    Double course = progress;
                    Map properties = Collections.singletonMap("course", course);
                    StringBuilder builder = new StringBuilder(96);
                    builder.append("{\"type\":\"Feature\",\"properties\":");
                    NavSupportKt.appendJsonObject(builder, properties);
                    json = builder.append(",\"geometry\":{\"type\":\"Point\",\"coordinates\":").append(NavSupportKt.coordinateOf(point))
                            .append("}}").toString();
                }
                puckSource.setGeoJson(json);
            }
        }
    }

    /**
     * Splits the route at the puck into travelled and remaining lines and writes them to the near
     * sources. It returns without touching lastNearUpdateTime when no style is loaded. The puck is
     * drawn first. The split needs an anchor and either positive covered distance or a moving last
     * puck; otherwise the travelled line is empty and the remaining line is the whole slice from
     * step to shapeIndex.
     */
    public final void updateNearRoute(GeoPoint point, double progress) {
        Style loadedStyle = getLoadedStyle();
        if (loadedStyle == null) {
            return;
        }
        updatePuckSource(point, progress);
        this.lastNearUpdateTime = SystemClock.uptimeMillis();
        CarApi model = this.routeModel;
        RouteGeometry route = model.route;
        RouteLines lines;
        if (route == null) {
            lines = RouteLines.EMPTY;
        } else {
            ArrayList geometry = (ArrayList) route.geometry;
            // While the GPS position has been pruned during a tap, the last accepted puck position
            // is used as the anchor instead of the given point.
            GeoPoint anchor = model.gpsPrunedDuringTap ? model.lastAcceptedPuckPosition : point;
            List remaining = geometry.subList(model.step, model.shapeIndex + 1);
            double covered = model.lastCoveredMeters;
            NavPuck lastPuck = model.navPuck;
            if (anchor != null && (covered > 0.0d || (lastPuck != null ? lastPuck.speed : 0.0d) > 0.0d)) {
                // Only segments between about 150 m behind and 30 m ahead of the covered distance
                // are searched. For example, covered 1000 m searches from searchIndices(850) to
                // searchIndices(1030), clamped to step and to shapeIndex - 1. last is capped at
                // points.size() - 2 so that start + 1 is always a valid index.
                int start = Math.max(model.step, route.searchIndices(covered - 150.0d));
                int end = Math.min(model.shapeIndex - 1, route.searchIndices(model.lastCoveredMeters + 30.0d));
                double anchorLat = anchor.lat;
                ArrayList points = (ArrayList) route.points;
                int last = Math.min(end, points.size() - 2);
                // When the window is empty or holds one segment, its start is only clamped into
                // the valid segment range and no search is done.
                if (last <= start) {
                    start = RangesKt.coerceIn(start, 0, points.size() - 2);
                } else {
                    // Find the segment closest to the anchor, on a locally flattened plane.
                    double cos = Math.cos(Math.toRadians(anchorLat));
                    if (start <= last) {
                        double bestDistance = Double.MAX_VALUE;
                        int bestIndex = start;
                        while (true) {
                            GeoPoint segmentStart = (GeoPoint) points.get(start);
                            int next = start + 1;
                            GeoPoint segmentEnd = (GeoPoint) points.get(next);
                            // Longitude differences are scaled by the cosine of the anchor
                            // latitude, and the anchor is projected onto the segment with the
                            // fraction clamped to [0, 1]. At the equator, a segment from longitude
                            // 0 to 0.001 with the anchor at 0.0004, 0.0001 gives fraction 0.4 and
                            // a squared distance of 1e-8. A zero-length segment measures from its
                            // start point.
                            double segmentX = (segmentEnd.lng - segmentStart.lng) * cos;
                            double segmentY = segmentEnd.lat - segmentStart.lat;
                            double anchorX = (anchor.lng - segmentStart.lng) * cos;
                            double anchorY = anchorLat - segmentStart.lat;
                            double lengthSquared = segmentY * segmentY + segmentX * segmentX;
                            double fraction;
                            if (lengthSquared > 0.0d) {
                                fraction = RangesKt.coerceIn((anchorY * segmentY + anchorX * segmentX) / lengthSquared, 0.0d, 1.0d);
                            } else {
                                fraction = 0.0d;
                            }
                            double offsetX = anchorX - segmentX * fraction;
                            double offsetY = anchorY - fraction * segmentY;
                            double distanceSquared = offsetY * offsetY + offsetX * offsetX;
                            // The strict comparison keeps the earliest segment on ties. When the
                            // loop reaches last, start takes the best index.
                            if (distanceSquared < bestDistance) {
                                bestIndex = start;
                                bestDistance = distanceSquared;
                            }
                            if (start == last) {
                                start = bestIndex;
                                break;
                            }
                            start = next;
                        }
                    }
                }
                String anchorJson = NavSupportKt.coordinateOf(anchor);
                int firstIndex = model.step;
                // Indices found in route.points are used to slice route.geometry, so this relies
                // on the two lists being indexed alike. After the increment, the travelled slice
                // ends with the start point of the nearest segment. Both line builders receive the
                // anchor coordinate, in opposite argument positions.
                start++;
                String travelledLine = NavSupportKt.lineStringFeature(geometry.subList(firstIndex, start), null, anchorJson, Collections.emptyMap());
                String remainingLine = NavSupportKt.lineStringFeature(geometry.subList(start, model.shapeIndex + 1), anchorJson, null, Collections.emptyMap());
                lines = new RouteLines(NavSupportKt.keyframeDocument(Collections.singletonList(travelledLine)), NavSupportKt.keyframeDocument(Collections.singletonList(remainingLine)));
            } else {
                lines = new RouteLines("{\"type\":\"FeatureCollection\",\"features\":[]}",
                        NavSupportKt.keyframeDocument(Collections.singletonList(NavSupportKt.lineStringFeature(remaining, null, null, Collections.emptyMap()))));
            }
        }
        GeoJsonSource remainingSource = (GeoJsonSource) loadedStyle.getSourceAs("tafi-route-remaining-near");
        if (remainingSource != null) {
            remainingSource.setGeoJson(lines.remaining);
        }
        GeoJsonSource travelledSource = (GeoJsonSource) loadedStyle.getSourceAs("tafi-route-travelled-near");
        if (travelledSource != null) {
            travelledSource.setGeoJson(lines.travelled);
        }
    }

    /**
     * Leaves overview and turns following back on, reporting the change only when following was
     * off. It then eases to the last puck with an interval-based duration. Ignored after disposal.
     */
    public final void resumeFollowing() {
        if (this.isDisposed) {
            return;
        }
        this.handler.removeCallbacks(this.deferredUpdate);
        this.isOverview = false;
        if (!this.isFollowing) {
            this.isFollowing = true;
            setTrackingEnabled(true);
        }
        NavPuck navPuck = this.lastProgress;
        if (navPuck != null) {
            updateCamera(navPuck, true, null);
        }
    }

    /**
     * Runs once. It removes this view from the model and from all four weak lists, also pruning
     * collected entries. Camera listeners are removed only when the map has arrived, because only
     * then could they have been attached. Clearing the map and style makes map-dependent methods
     * return early afterwards.
     */
    public final void release() {
        if (this.isDisposed) {
            return;
        }
        this.isDisposed = true;
        this.handler.removeCallbacks(this.deferredUpdate);
        this.routeModel.listeners.remove(this);
        RestrictionLayers.listeners.removeIf(ref -> {
            Object target = ((WeakReference) ref).get();
            return target == null || target == this;
        });
        SpeedCamLayer.listeners.removeIf(ref -> {
            Object target = ((WeakReference) ref).get();
            return target == null || target == this;
        });
        TrafficLayers.pending.removeIf(ref -> {
            Object target = ((WeakReference) ref).get();
            return target == null || target == this;
        });
        HatchStyles.cachedLayers.removeIf(ref -> {
            Object target = ((WeakReference) ref).get();
            return target == null || target == this;
        });
        this.mapView.removeOnStyleImageMissingListener(this.styleImageMissingListener);
        MapLibreMap mapLibreMap = this.mapLibreMap;
        if (mapLibreMap != null) {
            mapLibreMap.removeOnCameraMoveStartedListener(this.cameraMoveStartedListener);
            mapLibreMap.removeOnCameraIdleListener(this.cameraIdleListener);
            mapLibreMap.removeOnCameraMoveListener(this.cameraMoveListener);
        }
        this.mapView.removeOnDidFailLoadingMapListener(this.mapLoadFailListener);
        this.mapLibreMap = null;
        this.style = null;
    }

    /**
     * A null state keeps the previous route lines. A null progress writes the puck source empty
     * and skips the camera. The near route is redrawn here unless following with animation. When
     * following without animation it is redrawn twice, here and in updateCamera.
     */
    public final void setRouteState(RouteLines state, NavPuck progress, boolean animate) {
        if (this.isDisposed) {
            return;
        }
        if (state != null) {
            this.routeState = state;
            updateRouteSources(state);
            updateDestinationSource();
        }
        this.lastProgress = progress;
        if (progress == null) {
            updateNearRoute(null, 0.0d);
            return;
        }
        if (!this.isFollowing || !animate) {
            updateNearRoute(progress.position, progress.bearing);
        }
        if (this.isFollowing) {
            updateCamera(progress, animate, null);
        }
    }

    /**
     * The destination is the last point of route.points. With no route or no points, an empty
     * FeatureCollection clears the pin. The feature carries an empty properties object.
     */
    public final void updateDestinationSource() {
        RouteGeometry route = this.routeModel.route;
        GeoPoint destination;
        if (route != null) {
            ArrayList points = (ArrayList) route.points;
            destination = points.isEmpty() ? null : (GeoPoint) points.get(points.size() - 1);
        } else {
            destination = null;
        }
        Style loadedStyle = getLoadedStyle();
        if (loadedStyle != null) {
            GeoJsonSource destinationSource = (GeoJsonSource) loadedStyle.getSourceAs("tafi-destination");
            if (destinationSource != null) {
                String json;
                if (destination == null) {
                    json = "{\"type\":\"FeatureCollection\",\"features\":[]}";
                } else {
                    StringBuilder builder = new StringBuilder(96);
                    builder.append("{\"type\":\"Feature\",\"properties\":");
                    NavSupportKt.appendJsonObject(builder, Collections.emptyMap());
                    json = builder.append(",\"geometry\":{\"type\":\"Point\",\"coordinates\":").append(NavSupportKt.coordinateOf(destination))
                            .append("}}").toString();
                }
                destinationSource.setGeoJson(json);
            }
        }
    }

    /**
     * Car screens report only to their role callback, and never to the model's tracking listener
     * even when the callback is null. Other screens report to the model's listener when it is set.
     */
    public final void setTrackingEnabled(boolean enabled) {
        RouteRole routeRole = this.role;
        if (routeRole.isCarScreen) {
            Function1 trackingCallback = routeRole.trackingCallback;
            if (trackingCallback != null) {
                trackingCallback.invoke(Boolean.valueOf(enabled));
                return;
            }
            return;
        }
        PluginCallback pluginCallback = this.routeModel.trackingListener;
        if (pluginCallback != null) {
            pluginCallback.invoke(enabled);
        }
    }

    /**
     * Converts inset values to pixels with rounding, for example 16 at density 2.625 gives 42.
     * Unchanged or car-screen padding does nothing. Following takes priority over overview.
     * Following re-eases for 300 ms to the last puck, overview fits the saved bounds again, and
     * free camera mode only stores the values.
     */
    public final void onPaddingChanged(Insets insets) {
        if (this.role.isCarScreen || this.isDisposed) {
            return;
        }
        double scale = this.density;
        int left = MathKt.roundToInt(insets.left * scale);
        int top = MathKt.roundToInt(insets.top * scale);
        int right = MathKt.roundToInt(insets.right * scale);
        int bottom = MathKt.roundToInt(insets.bottom * scale);
        if (left == this.paddingLeft && top == this.paddingTop && right == this.paddingRight && bottom == this.paddingBottom) {
            return;
        }
        this.paddingLeft = left;
        this.paddingTop = top;
        this.paddingRight = right;
        this.paddingBottom = bottom;
        switch (this.isFollowing ? NavCameraMode.FOLLOW : this.isOverview ? NavCameraMode.OVERVIEW : NavCameraMode.NONE) {
            case FOLLOW:
                NavPuck navPuck = this.lastProgress;
                if (navPuck != null) {
                    updateCamera(navPuck, true, 300);
                    break;
                }
                break;
            case OVERVIEW:
                GeoBounds geoBounds = this.overviewRemaining;
                if (geoBounds != null) {
                    showOverview(geoBounds);
                    break;
                }
                break;
            case NONE:
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * Turns a pinch scale factor into a zoom change of log2(factor): 2 zooms in one level and 0.5
     * zooms out one level. Zero, negative and non-finite factors are ignored. A focal point is
     * used only when both coordinates are finite, truncated to whole pixels; otherwise the zoom is
     * about the centre. The zoom eases over 300 ms after following has been cancelled.
     */
    public final void zoomAt(float factor, Float screenX, Float screenY) {
        CameraUpdate zoomUpdate;
        MapLibreMap mapLibreMap = this.mapLibreMap;
        if (mapLibreMap == null) {
            return;
        }
        if (!(Math.abs(factor) <= Float.MAX_VALUE) || factor <= 0.0f) {
            return;
        }
        cancelPendingCameraWork();
        double zoomDelta = Math.log(factor) / Math.log(2.0d);
        if (screenX != null && screenY != null && Math.abs(screenX.floatValue()) <= Float.MAX_VALUE && Math.abs(screenY.floatValue()) <= Float.MAX_VALUE) {
            zoomUpdate = CameraUpdateFactory.zoomBy(zoomDelta, new Point((int) screenX.floatValue(), (int) screenY.floatValue()));
        } else {
            zoomUpdate = CameraUpdateFactory.zoomBy(zoomDelta);
        }
        mapLibreMap.easeCamera(zoomUpdate, 300);
    }
}
