/*
 * Hosts a MapLibre map as a Flutter platform view and keeps its GeoJSON sources in step with state
 * pushed over a per-view method channel. The constructor reads the start options, builds the map
 * view and asks for the map asynchronously. Once a style has loaded, onStyleLoaded adds the
 * sources, layers and images and replays the stored routes, pin, markers, live-traffic and zone
 * data, so calls that arrive earlier only update fields. onMethodCall changes those fields and
 * calls the matching update method, and each update method returns early while loadedStyle() is
 * null. Camera moves go through fitRoutes, moveToPin, fitInitialBounds and followFix, which share
 * the cameraBusy, routesPending, followingUser and padding state, while release tears everything
 * down once.
 */
package app.nav;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.View;

import app.core.TaskRunner;
import app.core.ActionDispatcher;
import app.core.CameraTaskSupplier;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.SupervisorKt;

import app.nav.callback.CallbackFunction1;

import location.LocationTracker;

import org.maplibre.android.camera.CameraPosition;
import org.maplibre.android.camera.CameraUpdate;
import org.maplibre.android.camera.CameraUpdateFactory;
import org.maplibre.android.geometry.LatLng;
import org.maplibre.android.geometry.LatLngBounds;
import org.maplibre.android.maps.MapLibreMap;
import org.maplibre.android.maps.MapView;
import org.maplibre.android.maps.Style;
import org.maplibre.android.style.expressions.Expression;
import org.maplibre.android.style.layers.Layer;
import org.maplibre.android.style.layers.LineLayer;
import org.maplibre.android.style.layers.PropertyFactory;
import org.maplibre.android.style.layers.SymbolLayer;
import org.maplibre.android.style.sources.GeoJsonSource;

import util.AsyncRunner;
import app.encoding.RouteMath;

/**
 * Browse map platform view: routes, route labels, markers, the place pin, live traffic and the
 * user position are drawn as MapLibre layers and driven over a method channel.
 */
public final class BrowseMapView
    implements PlatformView, MethodChannel.MethodCallHandler, RestrictionListener {

  /**
   * Set by moveToPin; onStyleLoaded skips the fixed initial bounds fit once it is true.
   */
  public boolean cameraFitted; // Camera was framed on the pin
  /**
   * Most recent fix; onStyleLoaded replays it into the user source, and recenter and
   * setDriveCamera move the camera to it.
   */
  public BrowseFix lastFix;
  /**
   * Heading in degrees, written as the puck's "course" property and used as the camera bearing
   * when the drive camera is on.
   */
  public double course;
  /**
   * Uptime in milliseconds; followFix skips a non-urgent move that comes less than 900 ms after
   * the last one.
   */
  public long lastCameraMoveMillis; // followFix throttle clock
  public boolean fixStreamOn; // streamFixes toggle
  public boolean driveCamera; // setDriveCamera toggle
  /**
   * Null until the map is ready and again after release; every camera method returns early while
   * it is null.
   */
  public MapLibreMap map;
  /**
   * Assigned only at the end of onStyleLoaded, after all layers and images exist; loadedStyle also
   * requires the style to be fully loaded.
   */
  public Style mapStyle;
  public boolean styleReady;
  /**
   * Set once by release; onMethodCall, onStyleLoaded, onRestrictionsChanged and fitInitialBounds
   * check it.
   */
  public boolean _disposed;
  public int routeRequestSeq; // setRoutes ordering
  /**
   * fitRoutes and moveToPin hold the camera back while this is above zero.
   */
  public int pendingRouteRequests; // setRoutes work in flight
  public GeoPoint pinLocation; // Selected place (null = none)
  /**
   * updateMarkers removes ids from markers.size() up to this count, and onStyleLoaded resets it to
   * 0.
   */
  public int markerImageCount; // marker images currently added to the style
  public int liveRequestSeq; // setLive ordering
  /**
   * fitRoutes sets it whenever a precondition fails, and onStyleLoaded retries the fit while it is
   * set; moveToPin does not move while it is set.
   */
  public boolean routesPending; // Fit requested before it could be done
  /**
   * Set by fitRoutes, moveToPin and followFix; fitInitialBounds does not move the camera once it
   * is set.
   */
  public boolean cameraBusy; // Camera was already moved by this view
  /**
   * Cleared by fitInitialBounds once the view is measured, and by followFix.
   */
  public boolean initialFitPending;
  /**
   * Internal follow state, separate from following: recenter sets it, fitRoutes and moveToPin
   * clear it, and setDriveCamera re-frames only while it is true.
   */
  public boolean followingUser;
  public final boolean darkTheme;
  public final String styleUrl;
  public final double initialZoom;
  public final float density;
  /**
   * Renders every style image; its scale converts measured text widths back to dp in
   * updateMarkers.
   */
  public final MarkerPainter2 iconFactory;
  public final MethodChannel channel;
  /**
   * Supervisor job on the immediate main dispatcher, so one failing child does not cancel its
   * siblings; release cancels the whole scope.
   */
  public final CoroutineScope scope;
  public final LocationTracker locationTracker;
  public final MapView mapView;
  public final MapViewLifecycle mapLifecycle;
  /**
   * Declared as Object but iterated as a collection of BrowseRoute; it starts as an empty list.
   */
  public Object routes;
  /**
   * Holds the route GeoJSON, the route images keyed by id, and the route features that
   * updateRoutesAndLabels turns into label pills.
   */
  public MapFeatureSet routeSet;
  /**
   * Parsed BrowseMarker list; a marker's position in the list gives its image id.
   */
  public List markers;
  public final RouteGeometryCache routeGeometryCache;
  /**
   * Latest live-traffic and zone GeoJSON, kept so that onStyleLoaded can replay them into a new
   * style; both start as empty FeatureCollections.
   */
  public String liveJson;
  public String zonesJson;
  /**
   * Insets in dp; every camera call multiplies them by density to get pixels.
   */
  public BrowseInsets padding;
  /**
   * updateRoutesAndLabels removes ids that are no longer in routeSet.images, and onStyleLoaded
   * clears the set because a new style has none of them.
   */
  public final LinkedHashSet<String> iconIds; // route image ids added to the style
  public boolean following; // Camera follow mode, mirrored to Dart ("following" event)
  public final StyleFailureListener loadFailListener;
  public final CameraMoveListener cameraMoveListener;
  public final MapClickListener mapClickListener;
  public final MapLongClickListener mapLongClickListener;
  public final LayoutChangeListener layoutChangeListener;
  public final GeoPoint initialCenter; // Optional start center from Flutter
  public final StyleImageMissingListener styleImageMissingListener;

  /**
   * Reads the theme, style URL, zoom, follow flag and start center from the creation args, then
   * wires up the channel, location tracker, map view and listeners, and finally requests the map.
   */
  public BrowseMapView(
      Context context,
      int viewId,
      Map args,
      BinaryMessenger messenger,
      androidx.lifecycle.Lifecycle lifecycle) {
    boolean dark = ColorUtil.isDarkMode(context, args);
    this.darkTheme = dark;
    this.styleUrl = ColorUtil.styleUrl(context, dark, args);
    // The zoom must be a Number; finite values are clamped into 2–20, so 25 becomes 20 and 0.5
    // becomes 2, and anything else keeps 13.
    Object zoom = args != null ? args.get("zoom") : null;
    Number zoomNumber = zoom instanceof Number ? (Number) zoom : null;
    double startZoom = 13.0;
    if (zoomNumber != null) {
      double value = zoomNumber.doubleValue();
      // Non-finite zooms keep the default
      if (Math.abs(value) <= Double.MAX_VALUE) {
        startZoom = Math.min(Math.max(value, 2.0), 20.0);
      }
    }
    this.initialZoom = startZoom;
    // Density converts dp to pixels throughout the view; densityDpi is passed only to the painter.
    this.density = context.getResources().getDisplayMetrics().density;
    int densityDpi = context.getResources().getDisplayMetrics().densityDpi;
    this.iconFactory = new MarkerPainter2(density, densityDpi);

    // The view id in the channel name gives each platform-view instance its own channel.
    this.channel = new MethodChannel(messenger, "com.dradevo.nav/map/" + viewId);
    this.scope = CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(Dispatchers.getMain().getImmediate()));
    // The tracker shares this view's scope, so cancelling the scope in release also stops its
    // coroutines, and it is handed a callable bound to this view's onFix method.
    this.locationTracker = new LocationTracker(context, scope,
        new ActionDispatcher(1, this, BrowseMapView.class, "onFix",
            "onFix(Lcom/dradevo/nav/BrowseFix;)V", 0, 0, 2));
    // The theme-dependent background shows before any style has loaded.
    this.mapView = MapViewFactory.INSTANCE.createMapView(
        context, ColorUtil.toColor(dark ? 0x171F28 : 0xF3F1EC));
    // release is also handed to the lifecycle wrapper, so teardown can start from the host
    // lifecycle as well as from dispose; the _disposed guard makes a second call do nothing.
    this.mapLifecycle = new MapViewLifecycle(mapView, lifecycle,
        new TeardownTask(this, 0), new TeardownTask(this, 1),
        new NavActionFunction(0, this, BrowseMapView.class, "release", "release()V", 0, 0, 0));
    this.routes = Collections.emptyList();
    this.routeSet = MapFeatureSet.EMPTY;
    this.markers = Collections.emptyList();
    this.routeGeometryCache = new RouteGeometryCache(0);
    this.liveJson = "{\"type\":\"FeatureCollection\",\"features\":[]}";
    this.zonesJson = "{\"type\":\"FeatureCollection\",\"features\":[]}";
    this.padding = BrowseInsets.ZERO;
    this.iconIds = new LinkedHashSet<>();
    Object follow = args != null ? args.get("follow") : null;
    // A missing or non-Boolean "follow" starts in follow mode.
    this.following = follow instanceof Boolean ? (Boolean) follow : true;
    this.loadFailListener = new StyleFailureListener(0, this);
    this.cameraMoveListener = new CameraMoveListener(0, this);
    this.mapClickListener = new MapClickListener(this);
    this.mapLongClickListener = new MapLongClickListener(this);
    this.layoutChangeListener = new LayoutChangeListener(this);

    // The center must be a list whose first two entries are numbers within latitude and longitude
    // range, otherwise initialCenter stays null; for example [95, 10] is rejected.
    Object cm = args != null ? args.get("center") : null;
    List center = cm instanceof List ? (List) cm : null;
    GeoPoint start = null;
    if (center != null) {
      Object latValue = center.size() > 0 ? center.get(0) : null;
      Double lat = latValue instanceof Number ? ((Number) latValue).doubleValue() : null;
      Object lngValue = center.size() > 1 ? center.get(1) : null;
      Double lng = lngValue instanceof Number ? ((Number) lngValue).doubleValue() : null;
      if (lat != null && lng != null
          && -90.0 <= lat && lat <= 90.0
          && -180.0 <= lng && lng <= 180.0) {
        start = new GeoPoint(lat, lng);
      }
    }
    this.initialCenter = start;

    this.styleImageMissingListener = new StyleImageMissingListener(0, this);
    // Registered here and removed in release, so restriction changes reach this view only while it
    // is alive.
    RestrictionLayers.addListener(this);
    mapView.addOnStyleImageMissingListener(styleImageMissingListener);

    // The handler and view-level listeners are attached before getMapAsync; the camera and click
    // listeners that need the map are removed in release only when a map exists.
    channel.setMethodCallHandler(this);
    mapView.addOnDidFailLoadingMapListener(loadFailListener);
    mapView.addOnLayoutChangeListener(layoutChangeListener);
    mapView.getMapAsync(new MapReadyCallback(0, this));
  }

  /**
   * Builds a round-capped line layer whose width ramps linearly with zoom: half the width at zoom
   * 6, 80% at 12 and the full width at 16, so width 10 gives 5, 8 and 10. The filter is optional.
   */
  public static LineLayer routeLayer(
      String layerId, int color, double width, Expression filter, String sourceId) {
    LineLayer layer = new LineLayer(layerId, sourceId)
        .withProperties(
            PropertyFactory.lineColor(color),
            PropertyFactory.lineWidth(Expression.interpolate(Expression.linear(), Expression.zoom(),
                Expression.stop(6, 0.5 * width),
                Expression.stop(12, 0.8 * width),
                Expression.stop(16, width))),
            PropertyFactory.lineCap("round"),
            PropertyFactory.lineJoin("round"));
    if (filter != null) {
      layer.setFilter(filter);
    }
    return layer;
  }

  /**
   * Symbol layer on the markers source that draws each feature's "image" property anchored at its
   * left edge and shifted 24 units left, keeping only features whose "kind" equals one of kinds.
   */
  public static SymbolLayer markerLayer(boolean allowOverlap, List kinds, String layerId) {
    SymbolLayer layer = new SymbolLayer(layerId, "tafi-browse-markers")
        .withProperties(
            PropertyFactory.iconImage(Expression.get("image")),
            PropertyFactory.iconAnchor("left"),
            PropertyFactory.iconOffset(new Float[] {-24.0f, 0.0f}),
            PropertyFactory.iconAllowOverlap(allowOverlap));
    ArrayList<Expression> kindFilters = new ArrayList<>(kinds.size());
    // One equality test per kind, joined with any, so a feature matches when its kind is in the
    // list.
    for (String kind : (List<String>) kinds) {
      kindFilters.add(Expression.eq(Expression.get("kind"), Expression.literal(kind)));
    }
    return layer.withFilter(Expression.any(kindFilters.toArray(new Expression[0])));
  }

  // ── PlatformView ─────────────────────────────────────────────────────

  @Override
  public final MapView getView() {
    return mapView;
  }

  @Override
  public final void dispose() {
    release();
    mapLifecycle.destroy();
  }

  @Override
  public final void onRestrictionsChanged() {
    if (!_disposed) {
      Style style = loadedStyle();
      if (style != null) {
        RestrictionLayers.applyRestrictions(style, darkTheme, "tafi-browse-live-line");
      }
    }
  }

  /**
   * Stores the dp insets even without a map so that later fits use them; with a map it converts
   * them to pixels, for example 16 dp at density 2.5 is 40 px, and either eases over 250 ms or
   * jumps.
   */
  public final void applyPadding(BrowseInsets insets, boolean animate) {
    padding = insets;
    MapLibreMap mapInstance = this.map;
    if (mapInstance == null) {
      return;
    }
    CameraUpdate update = CameraUpdateFactory.paddingTo(
        insets.left * density, insets.top * density, insets.right * density, insets.bottom * density);
    if (animate) {
      mapInstance.easeCamera(update, 250);
      return;
    }
    mapInstance.moveCamera(update);
  }

  /**
   * Frames all route points only when the map, the style and at least one point exist, no
   * setRoutes work is in flight and the view measures at least 64 px both ways; otherwise it only
   * records routesPending.
   */
  public final void fitRoutes() {
    MapLibreMap m = this.map;
    ArrayList<GeoPoint> points = new ArrayList<>();
    Iterator iterator = ((Iterable) routes).iterator();
    while (iterator.hasNext()) {
      points.addAll(((BrowseRoute) iterator.next()).points);
    }
    // The extremes start inverted so the first point sets all four sides.
    double north = -90.0;
    double west = 180.0;
    double east = -180.0;
    double south = 90.0;
    boolean any = false;
    for (GeoPoint point : points) {
      south = Math.min(south, point.lat);
      north = Math.max(north, point.lat);
      west = Math.min(west, point.lng);
      east = Math.max(east, point.lng);
      any = true;
    }
    GeoBounds box = any ? new GeoBounds(south, west, north, east) : null;
    View view = this.mapView;
    boolean measured = view.getWidth() >= 64 && view.getHeight() >= 64;
    if (m != null && mapStyle != null && box != null) {
      if (pendingRouteRequests <= 0 && measured) {
        routesPending = false;
        // A fit leaves follow mode, tells Dart through setFollowing, and marks the camera as busy
        // so the fixed initial fit cannot override it later.
        followingUser = false;
        setFollowing(false);
        cameraBusy = true;
        // Example: a 1080 px wide view at density 2.75 with 16 dp side insets has about 360.7 dp
        // free; 12% of that is about 43.3 dp, so the left pixel padding is (16 + 43.3) × 2.75,
        // about 163 px.
        double freeWidth = view.getWidth() / density - padding.left - padding.right;
        double freeHeight = view.getHeight() / density - padding.top - padding.bottom;
        // Extra margin around the routes: 12% of the free span, at most 48 dp
        double horizontal = Math.abs(freeWidth) <= Double.MAX_VALUE && freeWidth > 0.0
            ? Math.min(48.0, freeWidth * 0.12) : 0.0;
        double vertical = Math.abs(freeHeight) <= Double.MAX_VALUE && freeHeight > 0.0
            ? Math.min(48.0, freeHeight * 0.12) : 0.0;
        CameraUpdate update;
        // Both spans below 1e-05 degrees, as with one route point, cannot be fitted as bounds.
        if (box.maxLat - box.minLat < 1e-05 && box.maxLng - box.minLng < 1e-05) {
          // Degenerate span: a fixed detail zoom
          update = CameraUpdateFactory.newLatLngZoom(new LatLng(box.minLat, box.minLng), 15.0);
        } else {
          // LatLngBounds.from takes north, east, south and west in that order.
          LatLngBounds bounds = LatLngBounds.from(box.maxLat, box.maxLng, box.minLat, box.minLng);
          // Bearing and tilt are reset to 0, and the insets combine the stored padding with the
          // extra margin, in pixels.
          update = CameraUpdateFactory.newLatLngBounds(bounds, 0.0, 0.0,
              (int) ((padding.left + horizontal) * density),
              (int) ((padding.top + vertical) * density),
              (int) ((padding.right + horizontal) * density),
              (int) ((padding.bottom + vertical) * density));
        }
        // The return skips the routesPending assignment below, so a completed fit clears the
        // pending flag.
        m.easeCamera(update, 600);
        return;
      }
    }
    routesPending = true;
  }

  /**
   * Every source update goes through this check, so calls made before loading finishes or after
   * release (mapStyle is null) are skipped.
   */
  public final Style loadedStyle() {
    Style style = mapStyle;
    if (style != null && style.isFullyLoaded()) {
      return style;
    }
    return null;
  }

  // ── Style: imagery + route layers ────────────────────────────────────

  public final void onStyleLoaded(Style current) {
    // Builds everything the map draws on a freshly loaded style, then replays the current state
    // into it.
    MarkerPainter2 painter = iconFactory;
    boolean dark = darkTheme;
    if (_disposed) {
      return;
    }
    NavRouteColors palette = dark ? ColorUtil.DARK : ColorUtil.LIGHT;
    // Sources start empty; the replay at the end of this method and later update calls fill them.
    for (String sourceId : Arrays.asList("tafi-browse-routes", "tafi-browse-labels",
        "tafi-browse-pin", "tafi-browse-user", "tafi-browse-markers", "tafi-browse-live")) {
      current.addSource(new GeoJsonSource(sourceId));
    }
    // The "selected" property splits the one routes source into a selected set of layers and an
    // alternative set.
    Expression on = Expression.eq(Expression.get("selected"), Expression.literal(true));
    Expression off = Expression.eq(Expression.get("selected"), Expression.literal(false));
    // With no insertion id the route layers go on top of the style.
    String beforeLayer = MapViewFactory.findLineLayerInsertionId(current);
    LineLayer altCasing = routeLayer("tafi-browse-alt-casing", palette.glowColor, 10.0, off, "tafi-browse-routes");
    LineLayer altBody = routeLayer("tafi-browse-alt-line",
        ColorUtil.toColor(dark ? 0x4A6384 : 0xA7BEDB), 6.5, off, "tafi-browse-routes");
    LineLayer selectedGlow = routeLayer("tafi-browse-sel-glow", palette.glowColor, 18.0, on, "tafi-browse-routes");
    LineLayer selectedCasing = routeLayer("tafi-browse-sel-casing", palette.casingColor, 13.5, on, "tafi-browse-routes");
    LineLayer selectedBody = routeLayer("tafi-browse-sel-line", palette.lineColor, 10.0, on, "tafi-browse-routes");
    LineLayer liveCasing = routeLayer("tafi-browse-live-casing",
        dark ? ColorUtil.toColor(0x0D1319) : ColorUtil.toColor(0xFFFFFF),
        9.0, null, "tafi-browse-live");
    LineLayer liveBase = routeLayer("tafi-browse-live-line", ColorUtil.toColor(0xFFFFFF), 6.0, null, "tafi-browse-live");
    // Heavy jams get the stronger color
    Expression heavy = Expression.eq(Expression.get("heavy"), Expression.literal(true));
    Expression heavyColor = Expression.color(ColorUtil.toColor(dark ? 0xFF6B5E : 0xD93025));
    // Features without heavy set to true get the slow color as the switchCase fallback.
    int slowRgb = dark ? 0xFFB648 : 0xF29900;
    // This replaces the white color that routeLayer gave the live line.
    LineLayer liveLine = liveBase.withProperties(PropertyFactory.lineColor(Expression.switchCase(
        heavy, heavyColor, Expression.color(ColorUtil.toColor(slowRgb)))));
    // Each layer is added directly below the same reference layer, so later ones sit above earlier
    // ones: live traffic over the selected route, and the selected route over the alternatives.
    for (LineLayer layer : Arrays.asList(
        altCasing, altBody, selectedGlow, selectedCasing, selectedBody,
        liveCasing, liveLine)) {
      if (beforeLayer != null) {
        current.addLayerBelow(layer, beforeLayer);
      } else {
        current.addLayer(layer);
      }
    }
    HatchStyles.applyHatchLayers(current, dark, "tafi-browse-alt-casing", "tafi-browse-zones");
    // Route pills; the selected route's pill sorts on top
    current.addLayer(new SymbolLayer("tafi-browse-pills", "tafi-browse-labels")
        .withProperties(
            PropertyFactory.iconImage(Expression.get("image")),
            PropertyFactory.iconAllowOverlap(true),
            PropertyFactory.iconIgnorePlacement(true),
            PropertyFactory.symbolSortKey(
                Expression.switchCase(on, Expression.literal(1), Expression.literal(0)))));
    // The pin image is rendered at 48 by 66 and anchored at its bottom, so the tip sits on the
    // coordinate.
    int pinColor = ColorUtil.toColor(0xFF3B30);
    current.addImage("tafi-pin", painter.renderBitmap(48.0f, 66.0f, new MapIconPainter(painter, pinColor)));
    current.addLayer(new SymbolLayer("tafi-browse-pin-layer", "tafi-browse-pin")
        .withProperties(
            PropertyFactory.iconImage("tafi-pin"),
            PropertyFactory.iconAnchor("bottom"),
            PropertyFactory.iconAllowOverlap(true)));
    // Marker layers stack below the pin: warnings, then restriction kinds, then roadworks from
    // zoom 12; only the warning layer allows overlap.
    current.addLayerBelow(markerLayer(true, BrowseMarker.warningKinds, "tafi-browse-marker-layer"),
        "tafi-browse-pin-layer");
    current.addLayerBelow(markerLayer(false, BrowseMarker.restrictionKinds, "tafi-browse-parking-layer"),
        "tafi-browse-marker-layer");
    Layer roadworks = markerLayer(false, BrowseMarker.roadworksKinds, "tafi-browse-roadworks-layer");
    roadworks.setMinZoom(12.0f);
    current.addLayerBelow(roadworks, "tafi-browse-parking-layer");
    // Feed layers stack downwards, each below the previous one
    String beforeFeedId = "tafi-browse-roadworks-layer";
    // Each feed layer takes its overlap rule, kinds and zoom range from its spec.
    for (FeedLayerSpec spec : (List<FeedLayerSpec>) BrowseFeeds.feeds) {
      Layer feedLayer = markerLayer(spec.allowOverlap, spec.kinds, spec.layerId);
      feedLayer.setMinZoom(spec.minZoom);
      feedLayer.setMaxZoom(spec.maxZoom);
      current.addLayerBelow(feedLayer, beforeFeedId);
      beforeFeedId = spec.layerId;
    }
    // The puck uses the theme's route line color with a halo of radius 44, half the 88 image size.
    int puckColor = (dark ? ColorUtil.DARK : ColorUtil.LIGHT).lineColor;
    current.addImage("tafi-browse-puck",
        painter.renderBitmap(88.0f, 88.0f, new HaloIconDrawer(painter, puckColor, 88.0f / 2)));
    // The "course" property rotates the puck, and map alignment keeps the rotation tied to the map
    // as the bearing changes.
    current.addLayer(new SymbolLayer("tafi-browse-user-layer", "tafi-browse-user")
        .withProperties(
            PropertyFactory.iconImage("tafi-browse-puck"),
            PropertyFactory.iconRotate(Expression.get("course")),
            PropertyFactory.iconRotationAlignment("map"),
            PropertyFactory.iconAllowOverlap(true),
            PropertyFactory.iconIgnorePlacement(true)));

    // Publishing the style only now means loadedStyle returns it only after every layer and image
    // exists.
    mapStyle = current;
    onRestrictionsChanged();
    // A new style holds none of the old marker images
    markerImageCount = 0;
    // The fixed initial fit runs only when no pin, no route and no earlier pin framing claims the
    // camera.
    if (initialFitPending && !cameraFitted && pinLocation == null && ((List) routes).isEmpty()) {
      fitInitialBounds();
    }
    // Clearing the ids first means updateRoutesAndLabels re-adds every route image and treats none
    // as stale.
    iconIds.clear();
    updateRoutesAndLabels();
    updatePin();
    updateMarkers();
    // Live traffic and zones are replayed from their stored JSON.
    Style live = loadedStyle();
    if (live != null) {
      GeoJsonSource jamSource = live.getSourceAs("tafi-browse-live");
      if (jamSource != null) {
        jamSource.setGeoJson(liveJson);
      }
    }
    Style zones = loadedStyle();
    if (zones != null) {
      GeoJsonSource zoneSource = zones.getSourceAs("tafi-browse-zones");
      if (zoneSource != null) {
        zoneSource.setGeoJson(zonesJson);
      }
    }
    BrowseFix fix = lastFix;
    if (fix != null) {
      updateUserLocation(fix);
    }
    // A route fit requested before the style existed is retried here.
    if (routesPending) {
      fitRoutes();
    }
  }

  /**
   * Runs its teardown at most once: it stops incoming calls, cancels the tracker job and the
   * scope, detaches every listener, and nulls map and mapStyle so later updates and camera calls
   * return early.
   */
  public final void release() {
    if (_disposed) {
      return;
    }
    _disposed = true;
    // Removes entries from the restriction listener list that match the predicate built for this
    // view.
    CollectionsKt.removeAll(RestrictionLayers.listeners, new CallbackFunction1(12, this));
    mapView.removeOnStyleImageMissingListener(styleImageMissingListener);
    channel.setMethodCallHandler(null);
    LocationTracker tracker = this.locationTracker;
    Job job = (Job) tracker.job;
    if (job != null) {
      job.cancel(null);
    }
    tracker.job = null;
    CoroutineScopeKt.cancel(scope, null);
    MapLibreMap mapInstance = this.map;
    if (mapInstance != null) {
      mapInstance.removeOnCameraMoveStartedListener(cameraMoveListener);
      mapInstance.removeOnMapClickListener(mapClickListener);
      mapInstance.removeOnMapLongClickListener(mapLongClickListener);
    }
    mapView.removeOnDidFailLoadingMapListener(loadFailListener);
    mapView.removeOnLayoutChangeListener(layoutChangeListener);
    this.map = null;
    mapStyle = null;
  }

  /**
   * Renders one image per marker named tafi-marker-<index> and rewrites the markers source with a
   * Point feature for each marker that names its image; ids follow list position, so a reordered
   * list reuses ids with new bitmaps.
   */
  public final void updateMarkers() {
    Style current = loadedStyle();
    if (current == null) {
      return;
    }
    // Images left over from a longer marker list
    for (int orphan = markers.size(); orphan < markerImageCount; orphan++) {
      current.removeImage("tafi-marker-" + orphan);
    }
    int index = 0;
    for (Object item : markers) {
      BrowseMarker marker = (BrowseMarker) item;
      String id = "tafi-marker-" + index;
      String kind = marker.kind;
      String label = marker.label;
      float densityPx = iconFactory.scale;
      // Stop markers get no label text; the other flags pick the icon drawn by MarkerIcon.
      boolean stop = kind.equals("stop");
      String glyph = stop ? "" : label;
      boolean parking = kind.equals("parking");
      boolean closure = kind.equals("closure");
      boolean closed = kind.equals("closed");
      boolean works = kind.equals("works") || kind.equals("roadworks");
      boolean warning = kind.equals("warning");
      boolean lowClear = kind.equals("lowClearance");
      boolean nightGlyph = darkTheme;
      int glyphColor = nightGlyph ? Color.WHITE : Color.BLACK;
      Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
      p.setTextSize(13.0f * densityPx);
      p.setTypeface(MarkerPainter2.boldTypeface(false));
      p.setColor(glyphColor);
      // Text width is measured in pixels and converted to dp; a 54 px label at scale 3 is 18 dp
      // wide, so labelW becomes 38.
      float textW = glyph.length() == 0 ? 0.0f : p.measureText(glyph) / densityPx;
      float labelW = glyph.length() == 0 ? 0.0f : (float) Math.ceil(textW) + 20.0f;
      // Icons are 48 tall; with a label the width is 48 + labelW + 6, so 92 in the example above,
      // and without one the icon is a 48 square.
      float heightPt = 2 * 6.0f + 36.0f;
      current.addImage(id,
          iconFactory.renderBitmap((glyph.length() == 0 ? 0.0f : labelW + 6.0f) + heightPt, heightPt,
              new MarkerIcon(iconFactory, parking, stop, closure, closed, lowClear, works, warning,
                  nightGlyph, label, glyph, labelW, p)));
      index++;
    }
    // Records how many images exist, so the next call knows which ones to remove.
    markerImageCount = markers.size();
    ArrayList<String> features = new ArrayList<>(markers.size());
    int mi = 0;
    for (Object item : markers) {
      BrowseMarker marker = (BrowseMarker) item;
      GeoPoint point = marker.at;
      String imageId = "tafi-marker-" + mi;
      String kind = marker.kind;
      // Feed markers of kind closed or warning are renamed feedClosed or feedWarning, so the layer
      // filters tell them apart from other markers.
      boolean fromFeed = marker.ambient;
      if (fromFeed && kind.equals("closed")) {
        kind = "feedClosed";
      } else if (fromFeed && kind.equals("warning")) {
        kind = "feedWarning";
      }
      Map<String, Object> properties = new LinkedHashMap<>();
      properties.put("image", imageId);
      properties.put("kind", kind);
      StringBuilder builder = new StringBuilder(96);
      builder.append("{\"type\":\"Feature\",\"properties\":");
      NavSupportKt.appendJsonObject(builder, properties);
      features.add(builder.append(",\"geometry\":{\"type\":\"Point\",\"coordinates\":")
          .append(NavSupportKt.coordinateOf(point)).append("}}").toString());
      mi++;
    }
    GeoJsonSource src = current.getSourceAs("tafi-browse-markers");
    if (src != null) {
      // An empty marker list clears the source with an empty collection.
      src.setGeoJson(features.isEmpty() ? "{\"type\":\"FeatureCollection\",\"features\":[]}"
          : "{\"type\":\"FeatureCollection\",\"features\":[" + String.join(",", features) + "]}");
    }
  }

  // ── Pin ──────────────────────────────────────────────────────────────

  public final void updatePin() {
    Style mapInstance = loadedStyle();
    if (mapInstance == null) {
      return;
    }
    // The pin source holds one Feature with empty properties, or an empty collection when no pin
    // is set.
    GeoPoint p = pinLocation;
    GeoJsonSource src = mapInstance.getSourceAs("tafi-browse-pin");
    if (src != null) {
      String json;
      if (p == null) {
        json = "{\"type\":\"FeatureCollection\",\"features\":[]}";
      } else {
        StringBuilder builder = new StringBuilder(96);
        builder.append("{\"type\":\"Feature\",\"properties\":");
        NavSupportKt.appendJsonObject(builder, Collections.emptyMap());
        json = builder.append(",\"geometry\":{\"type\":\"Point\",\"coordinates\":")
            .append(NavSupportKt.coordinateOf(p)).append("}}").toString();
      }
      src.setGeoJson(json);
    }
  }

  // ── Routes ───────────────────────────────────────────────────────────

  public final void updateRoutesAndLabels() {
    Style mapInstance = loadedStyle();
    if (mapInstance == null) {
      return;
    }
    // Route lines come straight from the prepared GeoJSON in routeSet.
    MapFeatureSet set = routeSet;
    GeoJsonSource routeSrc = mapInstance.getSourceAs("tafi-browse-routes");
    if (routeSrc != null) {
      routeSrc.setGeoJson(set.geoJson);
    }
    // Images missing from the new set are removed, then every current image is added again under
    // its id.
    Map images = (Map) set.images;
    Set live = images.keySet();
    for (String staleId : iconIds) {
      if (!live.contains(staleId)) {
        mapInstance.removeImage(staleId);
      }
    }
    for (Map.Entry entry : (Set<Map.Entry>) images.entrySet()) {
      mapInstance.addImage((String) entry.getKey(), (Bitmap) entry.getValue());
    }
    iconIds.clear();
    iconIds.addAll(images.keySet());

    // Marker positions are collected so that pill anchors can keep clear of them.
    ArrayList<GeoPoint> markerPoints = new ArrayList<>(markers.size());
    for (Object marker : markers) {
      markerPoints.add(((BrowseMarker) marker).at);
    }
    // Pill candidates come from set.features through BrowseFeeds.partitionByFlag, and only routes
    // with a non-empty label get a pill.
    ArrayList allRoutes = BrowseFeeds.partitionByFlag((List) set.features);
    ArrayList<BrowseRoute> labeled = new ArrayList<>();
    for (Object item : allRoutes) {
      if (((BrowseRoute) item).label.length() > 0) {
        labeled.add((BrowseRoute) item);
      }
    }
    ArrayList<String> pills = new ArrayList<>(labeled.size());
    for (BrowseRoute route : labeled) {
      ArrayList points = route.points;
      String routeId = route.id;
      // Lines of every other route: the pill anchor keeps away from them
      ArrayList<List> otherLines = new ArrayList<>();
      for (Object item : allRoutes) {
        BrowseRoute other = (BrowseRoute) item;
        if (!other.id.equals(routeId)) {
          otherLines.add(other.points);
        }
      }
      // The step keeps the samples to about 24: for 200 points the step is 5 and the candidates
      // are indices 40, 45, … 155.
      int count = points.size();
      int step = Math.max(count / 40, 1);
      int middle = count / 2;
      GeoPoint middlePoint = (GeoPoint) points.get(middle);
      double south = 90.0;
      double north = -90.0;
      double west = 180.0;
      double east = -180.0;
      boolean any = false;
      for (Object item : points) {
        GeoPoint point = (GeoPoint) item;
        south = Math.min(south, point.lat);
        north = Math.max(north, point.lat);
        west = Math.min(west, point.lng);
        east = Math.max(east, point.lng);
        any = true;
      }
      GeoBounds box = any ? new GeoBounds(south, west, north, east) : null;
      // The clearance is an eighth of the route's larger span, so a span of 0.4° by 0.2° gives
      // 0.05.
      double clearance = (box != null ? Math.max(box.maxLat - box.minLat, box.maxLng - box.minLng) : 0.0) / 8;
      // Candidate anchors: every step-th point of the middle 60% of the line
      int first = count / 5;
      // end is at least first + 1, so short lines still get one candidate; a 1-point line gives
      // candidate 0.
      int end = Math.max(count * 4 / 5, first + 1);
      ArrayList<Integer> candidates = new ArrayList<>();
      for (int i = first; i < end; i += step) {
        candidates.add(Math.min(i, count - 1));
      }
      // Records whether at least one candidate is clear of every marker.
      boolean anyClear = false;
      if (!markerPoints.isEmpty() && !candidates.isEmpty()) {
        for (Integer candidate : candidates) {
          if (BrowseFeeds.isIsolated(markerPoints, clearance, (GeoPoint) points.get(candidate))) {
            anyClear = true;
            break;
          }
        }
      }
      // The middle point is the fallback. If some candidate is clear but the middle is not, the
      // score starts at negative infinity so any clear candidate replaces it; otherwise it starts
      // at -1.
      GeoPoint anchor = middlePoint;
      double bestScore = anyClear && !BrowseFeeds.isIsolated(markerPoints, clearance, middlePoint)
          ? Double.NEGATIVE_INFINITY : -1.0;
      for (Integer candidate : candidates) {
        int candidateIndex = candidate;
        GeoPoint point = (GeoPoint) points.get(candidateIndex);
        // When some candidate is clear of the markers, only clear candidates qualify
        if (anyClear && !BrowseFeeds.isIsolated(markerPoints, clearance, point)) {
          continue;
        }
        double score;
        // Without other routes the score is minus the index distance from the middle, so only the
        // middle index itself beats -1; otherwise the score is the squared distance to the nearest
        // other route, so the farthest candidate wins and ties keep the earlier one.
        if (otherLines.isEmpty()) {
          score = -(double) Math.abs(candidateIndex - middle);
        } else {
          Iterator<List> lines = otherLines.iterator();
          score = BrowseFeeds.minSquaredDistance(point, lines.next());
          while (lines.hasNext()) {
            score = Math.min(score, BrowseFeeds.minSquaredDistance(point, lines.next()));
          }
        }
        if (score > bestScore) {
          anchor = point;
          bestScore = score;
        }
      }
      // "selected" drives the pill sort key, and the image id is tafi-pill- followed by the route
      // id.
      Map<String, Object> properties = new LinkedHashMap<>();
      properties.put("id", routeId);
      properties.put("image", "tafi-pill-".concat(routeId));
      properties.put("selected", route.selected);
      StringBuilder builder = new StringBuilder(96);
      builder.append("{\"type\":\"Feature\",\"properties\":");
      NavSupportKt.appendJsonObject(builder, properties);
      pills.add(builder.append(",\"geometry\":{\"type\":\"Point\",\"coordinates\":")
          .append(NavSupportKt.coordinateOf(anchor)).append("}}").toString());
    }
    String labels = pills.isEmpty() ? "{\"type\":\"FeatureCollection\",\"features\":[]}"
        : "{\"type\":\"FeatureCollection\",\"features\":[" + String.join(",", pills) + "]}";
    GeoJsonSource labelSrc = mapInstance.getSourceAs("tafi-browse-labels");
    if (labelSrc != null) {
      labelSrc.setGeoJson(labels);
    }
  }

  // ── Location ─────────────────────────────────────────────────────────

  public final void updateUserLocation(BrowseFix fix) {
    Style mapInstance = loadedStyle();
    if (mapInstance == null) {
      return;
    }
    GeoJsonSource src = mapInstance.getSourceAs("tafi-browse-user");
    if (src != null) {
      GeoPoint position = fix.at;
      // Only the course property is written; it rotates the puck image.
      Map<String, Object> properties = Collections.singletonMap("course", course);
      StringBuilder builder = new StringBuilder(96);
      builder.append("{\"type\":\"Feature\",\"properties\":");
      NavSupportKt.appendJsonObject(builder, properties);
      src.setGeoJson(builder.append(",\"geometry\":{\"type\":\"Point\",\"coordinates\":")
          .append(NavSupportKt.coordinateOf(position)).append("}}").toString());
    }
  }

  /**
   * Only a change is sent to Dart, as a "following" call with no result callback, so repeated
   * calls with the same value send nothing.
   */
  public final void setFollowing(boolean next) {
    if (following == next) {
      return;
    }
    following = next;
    channel.invokeMethod("following", Collections.singletonMap("following", next), null);
  }

  // ── MethodCall in ────────────────────────────────────────────────────

  @Override
  public final void onMethodCall(MethodCall call, MethodChannel.Result result) {
    // After release every call succeeds with null and changes nothing.
    if (_disposed) {
      result.success(null);
      return;
    }
    String method = call.method;
    if (method == null) {
      result.notImplemented();
      return;
    }
    switch (method) {
      // A missing padding argument leaves the insets as they are, a non-map value resets them to
      // zero, and the change is animated.
      case "setPadding" -> {
        Object raw = call.argument("padding");
        if (raw != null) {
          Map p = raw instanceof Map ? (Map) raw : null;
          applyPadding(p != null
              ? new BrowseInsets(
                  RouteMath.optionalDouble("top", p), RouteMath.optionalDouble("left", p),
                  RouteMath.optionalDouble("bottom", p), RouteMath.optionalDouble("right", p))
              : BrowseInsets.ZERO, true);
        }
        result.success(null);
      }
      case "setPin" -> {
        // Missing or out-of-range coordinates clear the pin, so a latitude of 95 removes it; the
        // camera moves only when a pin remains.
        Number lat = call.argument("lat");
        Double latitude = lat != null ? lat.doubleValue() : null;
        Number lng = call.argument("lng");
        Double longitude = lng != null ? lng.doubleValue() : null;
        GeoPoint pin = null;
        if (latitude != null && longitude != null
            && -90.0 <= latitude && latitude <= 90.0
            && -180.0 <= longitude && longitude <= 180.0) {
          pin = new GeoPoint(latitude, longitude);
        }
        pinLocation = pin;
        updatePin();
        if (pinLocation != null) {
          moveToPin();
        }
        result.success(null);
      }
      // Turns both follow states on, asks for a fresh fix, and if an earlier fix exists moves to
      // it at once, bypassing the throttle.
      case "recenter" -> {
        setFollowing(true);
        followingUser = true;
        locationTracker.requestFix();
        BrowseFix followed = lastFix;
        if (followed != null) {
          followFix(followed, true);
        }
        result.success(null);
      }
      // Entries that the parser maps to null are dropped; labels are recomputed because pill
      // anchors avoid marker positions.
      case "setMarkers" -> {
        Object raw = call.argument("markers");
        ActionDispatcher logUnknownKind = new ActionDispatcher(1, this, BrowseMapView.class,
            "logUnknownKind", "logUnknownKind(Ljava/lang/String;)V", 0, 0, 3);
        List list = raw instanceof List ? (List) raw : null;
        List parsed;
        if (list == null) {
          parsed = Collections.emptyList();
        } else {
          Sequence items = CollectionsKt.asSequence(list);
          CallbackFunction1 parse = new CallbackFunction1(10, logUnknownKind);
          Sequence mapped = SequencesKt.map(items, parse);
          Sequence filtered = SequencesKt.filterNotNull(mapped);
          parsed = SequencesKt.toList(filtered);
        }
        markers = parsed;
        updateMarkers();
        updateRoutesAndLabels();
        result.success(null);
      }
      // The routes are processed on the default dispatcher; the request carries its sequence
      // number, and the launched work answers result rather than this branch.
      case "setRoutes" -> {
        Object raw = call.argument("routes");
        int seq = ++routeRequestSeq;
        pendingRouteRequests++;
        AsyncRunner.launch(scope, Dispatchers.getDefault(),
            new TaskRunner(7, this, raw),
            new StyleUpdater(this, seq, 1),
            new TaskRunner(8, this, result));
      }
      // The padding is applied without animation so that the fit that follows uses it at once.
      case "fitRoutes" -> {
        Object raw = call.argument("padding");
        if (raw != null) {
          Map p = raw instanceof Map ? (Map) raw : null;
          applyPadding(p != null
              ? new BrowseInsets(
                  RouteMath.optionalDouble("top", p), RouteMath.optionalDouble("left", p),
                  RouteMath.optionalDouble("bottom", p), RouteMath.optionalDouble("right", p))
              : BrowseInsets.ZERO, false);
        }
        fitRoutes();
        result.success(null);
      }
      // A payload that cannot be parsed answers bad_args; otherwise the JSON is stored even
      // without a style so onStyleLoaded can replay it.
      case "setZones" -> {
        Pair z = AlertSupport.parseFeatureCollection(call.arguments);
        if (z == null) {
          result.error("bad_args", "setZones: {geojson: FeatureCollection} expected", null);
          return;
        }
        zonesJson = (String) z.getFirst();
        Style style = loadedStyle();
        if (style != null) {
          GeoJsonSource zoneSrc = style.getSourceAs("tafi-browse-zones");
          if (zoneSrc != null) {
            zoneSrc.setGeoJson(zonesJson);
          }
        }
        result.success(null);
      }
      case "streamFixes" -> {
        // Any value other than true turns streaming off.
        fixStreamOn = Boolean.TRUE.equals(call.argument("on"));
        result.success(null);
      }
      case "setDriveCamera" -> {
        boolean on = Boolean.TRUE.equals(call.argument("on"));
        // Only a real change re-frames, and only while following the user, as an urgent move.
        if (on != driveCamera) {
          driveCamera = on;
          if (followingUser) {
            BrowseFix current = lastFix;
            if (current != null) {
              followFix(current, true);
            }
          }
        }
        result.success(null);
      }
      case "setLive" -> {
        Object rawJams = call.argument("jams");
        // Live traffic follows the same pattern as setRoutes: the request carries its sequence
        // number, the work runs off the main thread, and the launched work answers result.
        int seq = ++liveRequestSeq;
        AsyncRunner.launch(scope, Dispatchers.getDefault(),
            new GeoJsonBuilder(0, rawJams),
            new StyleUpdater(this, seq, 0),
            new CameraTaskSupplier(9, result));
      }
      default -> result.notImplemented();
    }
  }

  // ── Camera ───────────────────────────────────────────────────────────

  public final void fitInitialBounds() {
    // The flag is cleared once the view measures at least 64 px, even when cameraBusy or disposal
    // prevents the move, so the fixed fit runs at most once.
    if (initialFitPending) {
      MapLibreMap mapInstance = this.map;
      if (mapInstance != null) {
        View view = this.mapView;
        if (view.getWidth() >= 64 && view.getHeight() >= 64) {
          initialFitPending = false;
          if (!cameraBusy && !_disposed) {
            mapInstance.moveCamera(CameraUpdateFactory.newLatLngBounds(
                LatLngBounds.from(48.3, 30.2, 43.6, 20.2), 0));
          }
        }
      }
    }
  }

  /**
   * Leaves follow mode and marks the pin as framed even when routes keep the camera where it is;
   * otherwise it eases to the pin at zoom 14 or higher, north up, with the bottom inset at least
   * 45% of the view height (900 px for a 2000 px view).
   */
  public final void moveToPin() {
    MapLibreMap mapInstance = this.map;
    if (mapInstance == null) {
      return;
    }
    GeoPoint p = pinLocation;
    if (p == null) {
      return;
    }
    followingUser = false;
    setFollowing(false);
    cameraFitted = true;
    cameraBusy = true;
    // Routes own the camera while they exist or are on their way
    if (((Collection) routes).isEmpty() && pendingRouteRequests <= 0 && !routesPending) {
      double bottom = Math.max(padding.bottom * density, mapView.getHeight() * 0.45);
      CameraPosition.Builder builder = new CameraPosition.Builder()
          .target(new LatLng(p.lat, p.lng))
          .zoom(Math.max(mapInstance.getCameraPosition().zoom, 14.0))
          .bearing(0.0);
      mapInstance.easeCamera(CameraUpdateFactory.newCameraPosition(
          builder.padding(padding.left * density, padding.top * density, padding.right * density, bottom)
              .build()), 600);
    }
  }

  /**
   * Moves are throttled to one per 900 ms unless urgent. The drive camera zooms to 16 or more with
   * the course as bearing and a 45° tilt. Otherwise a camera tilted or rotated by 1° or more
   * returns to flat, north-up framing at zoom 16 or less; a flat camera below zoom 11 jumps in to
   * 14.5, and at other zooms it only pans. Urgent moves ease over 1200 ms, others over 600 ms.
   */
  public final void followFix(BrowseFix fix, boolean urgent) {
    MapLibreMap mapInstance = this.map;
    if (mapInstance == null) {
      return;
    }
    long now = SystemClock.uptimeMillis();
    if (urgent || now - lastCameraMoveMillis >= 900L) {
      lastCameraMoveMillis = now;
      cameraBusy = true;
      initialFitPending = false;
      GeoPoint position = fix.at;
      LatLng target = new LatLng(position.lat, position.lng);
      CameraPosition camera = mapInstance.getCameraPosition();
      boolean drive = driveCamera;
      double zoom = camera.zoom;
      double tilt = camera.tilt;
      double bearing = camera.bearing;
      double heading = course;
      CameraTarget goal;
      if (drive) {
        goal = new CameraTarget(Math.max(zoom, 16.0), heading, 45.0);
      } else {
        double fullTurn = 360;
        // The bearing is normalized into 0–360, so -30 becomes 330, and its distance from north is
        // min(330, 30) = 30, which counts as rotated.
        double normalized = (bearing % fullTurn + fullTurn) % fullTurn;
        boolean rotated = Math.min(normalized, fullTurn - normalized) >= 1.0;
        // A tilted or rotated camera goes back to flat, north-up framing
        if (!(tilt >= 1.0) && !rotated) {
          goal = null;
        } else {
          goal = new CameraTarget(Math.min(zoom, 16.0), 0.0, 0.0);
        }
      }
      mapInstance.easeCamera(goal != null
          ? CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(target)
              .zoom(goal.zoom).bearing(goal.bearing).tilt(goal.tilt).build())
          : mapInstance.getCameraPosition().zoom < 11.0
              ? CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(target)
                  .zoom(14.5).bearing(0.0).build())
              : CameraUpdateFactory.newLatLng(target),
          urgent ? 1200 : 600);
    }
  }
}
