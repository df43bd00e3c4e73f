/*
 * Plans and requests MapLibre offline regions along the route ahead of a given distance.
 * updateRoute stores a new polyline, clears lastDistance, invokes the previous cancel token and
 * posts a task on the dispatcher's handler after 500 ms or 30 s. downloadRegions slices the
 * polyline for each band, thins the slice, adds two offset copies and asks OfflineManager to
 * create one region per band, tagged with METADATA_TAG. requestCount numbers each download run,
 * and the status callback for every band in that run carries the same number.
 */
package app.nav;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.camera.config.BooleanProvider;
import app.core.CameraTaskSupplier;
import app.core.TaskRunner;
import app.encoding.RouteOffsets;
import app.runnables.TaggedRunnable;
import app.threads.HandlerRef;

import org.maplibre.android.offline.OfflineGeometryRegionDefinition;
import org.maplibre.android.offline.OfflineManager;
import org.maplibre.geojson.MultiLineString;
import org.maplibre.geojson.Point;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

/**
 * Downloads MapLibre offline regions along the stretch of route ahead of the current position, one
 * region per distance band.
 */
public final class CorridorRegions {
    // Metadata that marks offline regions downloaded for a route corridor.
    public static final byte[] METADATA_TAG;
    public final Context context;

    static {
        // UTF-8 bytes of a fixed label, computed once and shared by every region this class
        // creates.
        byte[] bytes = "tafi-corridor".getBytes(Charsets.UTF_8);
        Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
        METADATA_TAG = bytes;
    }

    /**
     * Makes an instance that is its own store, with no network state or dispatcher. updateRoute
     * reads dispatcher and downloadRegions reads networkState, and both of those come from the
     * three-argument constructor.
     */
    public CorridorRegions(Context context) {
        this.context = context;
        this.store = this;
        this.networkState = null;
        this.dispatcher = null;
    }

    // Distance ahead in km and the zoom range downloaded for it.
    public static final List BANDS = CollectionsKt.listOf(new Band[]{
            new Band(60.0, 13.0, 15.0),
            new Band(250.0, 9.0, 12.0)});

    public final CorridorRegions store;
    /**
     * When this yields true, downloadRegions stops before listing or creating any region.
     */
    public final BooleanProvider networkState;
    /**
     * Its value is cast to an Android Handler and used to post the delayed task.
     */
    public final HandlerRef dispatcher;

    /**
     * Takes its Context from store. downloadRegions also reads store.context for OfflineManager
     * and resources.
     */
    public CorridorRegions(CorridorRegions store, BooleanProvider networkState, HandlerRef dispatcher) {
        this.context = store.context;
        this.store = store;
        this.networkState = networkState;
        this.dispatcher = dispatcher;
    }

    public RoutePolyline route;
    /**
     * Set by each download run that passes the polyline checks, even a run the network check then
     * stops. updateRoute resets it to null.
     */
    public Double lastDistance;
    /**
     * Built from the handler and the posted runnable. updateRoute invokes the previous one before
     * posting a new task.
     */
    public TaskRunner cancelToken;
    public OfflinePack currentRegion;
    /**
     * Pre-incremented per run, so the first run gets id 1.
     */
    public int requestCount;
    /**
     * The guidance session that owns this corridor: the corridor advances only for the session that
     * still owns it, and a stop tears it down only while its session owns it.
     */
    public Object owner;

    public final void updateRoute(RoutePolyline poly, boolean debounce) {
        route = poly;
        lastDistance = null;
        TaskRunner prev = cancelToken;
        if (prev != null) {
            prev.invoke();
        }
        // true gives 500 ms, false gives 30 000 ms.
        long delay = debounce ? 500L : 30000L;
        CameraTaskSupplier task = new CameraTaskSupplier(10, this);
        Handler handler = (Handler) dispatcher.value;
        TaggedRunnable runnable = new TaggedRunnable(27, task);
        handler.postDelayed(runnable, delay);
        // Kept so the next updateRoute can invoke it before posting again.
        cancelToken = new TaskRunner(9, handler, runnable);
    }

    public final void downloadRegions(double distance) {
        Context ctx = store.context;
        RoutePolyline poly = route;
        // Nothing happens without a route or with fewer than two latitudes, since a corridor needs
        // at least one segment.
        if (poly == null) return;
        double[] latitudes = poly.lats;
        if (latitudes.length < 2) return;

        lastDistance = Double.valueOf(distance);

        // Checked after lastDistance is stored, so a run stopped here still records the distance.
        if (((Boolean) networkState.invoke()).booleanValue()) return;

        int myRequestId = ++requestCount;

        // Asks for the existing regions with an OfflineRegionCleaner callback. This request is
        // made before the bands' regions are created below.
        OfflineManager.Companion.getInstance(ctx).listOfflineRegions(new OfflineRegionCleaner());

        for (Band band : (List<Band>) BANDS) {
            // Band km to metres: 60 becomes 60 000.
            double bandMeters = band.km * 1000;
            List corridor = EmptyList.INSTANCE;
            double fromDist = Math.max(distance, 0.0);
            // Start clamps at 0 and end clamps at the route length: at 10 000 m on a 50 000 m
            // route, the 60 km band spans 10 000 to 50 000 m.
            double toDist = Math.min(bandMeters + distance, poly.totalLength());

            List newSegments;
            // When the end does not exceed the start, as at the route's end, the slice stays empty
            // and the band is skipped below.
            if (latitudes.length >= 2 && !(toDist <= fromDist)) {
                ArrayList slice = new ArrayList();
                newSegments = slice;
                // The slice is the interpolated start, then every vertex after the start's segment
                // whose cumulative distance is below toDist, then the interpolated end.
                slice.add(poly.pointAtDistance(fromDist));
                for (int j = poly.segmentIndexAt(fromDist) + 1; j < latitudes.length && poly.cum[j] < toDist; j++) {
                    slice.add(new GeoPoint(latitudes[j], poly.lngs[j]));
                }
                slice.add(poly.pointAtDistance(toDist));
            } else {
                newSegments = corridor;
            }
            if (newSegments.size() >= 2) {
                GeoPoint anchor = (GeoPoint) CollectionsKt.firstOrNull(newSegments);
                if (anchor != null) {
                    ArrayList thinned = CollectionsKt.arrayListOf(new GeoPoint[]{anchor});
                    corridor = thinned;
                    // Haversine distance (Earth diameter 12742 km); keep points at least 200 m apart.
                    for (GeoPoint point : (List<GeoPoint>) CollectionsKt.drop(newSegments, 1)) {
                        double sinLat = Math.sin(Math.toRadians(point.lat - anchor.lat) / 2);
                        double sinLng = Math.sin(Math.toRadians(point.lng - anchor.lng) / 2);
                        double cosProduct = Math.cos(Math.toRadians(point.lat)) * Math.cos(Math.toRadians(anchor.lat));
                        double h = sinLng * (sinLng * cosProduct) + sinLat * sinLat;
                        // A point 150 m from the anchor is dropped and the anchor stays, so the
                        // next point is still measured from the same kept point.
                        if (Math.asin(Math.min(1.0, Math.sqrt(h))) * 1.2742E07 >= 200.0) {
                            thinned.add(point);
                            anchor = point;
                        }
                    }
                    // Always end on the slice's last point unless it is already the last kept one.
                    GeoPoint end = (GeoPoint) CollectionsKt.last(newSegments);
                    double keptLat = ((GeoPoint) CollectionsKt.last(corridor)).lat;
                    double keptLng = ((GeoPoint) CollectionsKt.last(corridor)).lng;
                    double sinLat = Math.sin(Math.toRadians(end.lat - keptLat) / 2);
                    double sinLng = Math.sin(Math.toRadians(end.lng - keptLng) / 2);
                    double cosProduct = Math.cos(Math.toRadians(end.lat)) * Math.cos(Math.toRadians(keptLat));
                    double h = sinLng * (sinLng * cosProduct) + sinLat * sinLat;
                    // The 0.5 m tolerance stops a near-duplicate end point from being appended.
                    if (Math.asin(Math.min(1.0, Math.sqrt(h))) * 1.2742E07 > 0.5) {
                        thinned.add(end);
                    }
                }
                // The region geometry becomes three lines: the thinned centre line plus offset
                // copies at +1.0 and -1.0.
                corridor = CollectionsKt.listOf(new List[]{corridor, RouteOffsets.offset(corridor, 1.0), RouteOffsets.offset(corridor, -1.0)});
            }
            // Skips a band whose slice had fewer than two points.
            if (corridor.isEmpty()) continue;

            double minZoom = band.minZoom;
            double maxZoom = band.maxZoom;
            // Created per band but with the run's id, so callbacks from every band of one run
            // share it.
            StyleUpdater onStatus = new StyleUpdater(this, myRequestId, 2);

            ArrayList lines = new ArrayList(CollectionsKt.collectionSizeOrDefault(corridor, 10));
            Iterator iterator = corridor.iterator();
            while (iterator.hasNext()) {
                Iterable line = (List) iterator.next();
                ArrayList coordinates = new ArrayList(CollectionsKt.collectionSizeOrDefault(line, 10));
                for (GeoPoint point : (Iterable<GeoPoint>) line) {
                    // Point.fromLngLat takes longitude first, as GeoJSON does.
                    coordinates.add(Point.fromLngLat(point.lng, point.lat));
                }
                lines.add(coordinates);
            }
            MultiLineString geometry = MultiLineString.fromLngLats(lines);
            // Screen density goes into the definition as its pixel ratio.
            float density = ctx.getResources().getDisplayMetrics().density;
            String defaultStyle = ColorUtil.style;
            String styleUrl = ColorUtil.styleUrl(ctx, false, null);
            OfflineGeometryRegionDefinition definition = new OfflineGeometryRegionDefinition(
                    styleUrl,
                    geometry,
                    minZoom,
                    maxZoom,
                    density);
            // Issues one region request per band that produced a corridor, all with the same
            // metadata tag.
            OfflineManager.Companion.getInstance(ctx)
                    .createOfflineRegion(definition, CorridorRegions.METADATA_TAG, new Response(onStatus));
        }
    }
}
