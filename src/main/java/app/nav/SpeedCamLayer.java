/*
 * Holds the app-wide speed camera list and writes it into a map style's "tafi-speedcams" GeoJSON
 * source. applyCameraPayload checks an untyped payload and turns it into SpeedCamera records,
 * replaces the static cams list, then walks the weakly held listeners and calls
 * updateSpeedCamSource for each live, undisposed view that has a loaded style.
 * updateSpeedCamSource rebuilds the whole FeatureCollection string from cams on each call, so it
 * shows whatever list was stored last.
 */
package app.nav;

import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.maplibre.android.maps.Style;
import org.maplibre.android.style.sources.GeoJsonSource;

import app.core.ResultCallback;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.collections.MapsKt;

public abstract class SpeedCamLayer {
    /**
     * Current camera list shared by both methods; it is typed as Object and read as an Iterable of
     * SpeedCamera, starts empty, and is replaced only by a successful applyCameraPayload.
     */
    public static Object cams = EmptyList.INSTANCE;
    /**
     * Weak references to listeners; entries are pruned and dereferenced on each successful
     * payload, so registering does not keep a view reachable.
     */
    public static final ArrayList listeners = new ArrayList();

    public static void updateSpeedCamSource(Style style) {
        // If the style has no source with this id, nothing is written.
        GeoJsonSource geoJsonSource = (GeoJsonSource) style.getSourceAs("tafi-speedcams");
        if (geoJsonSource != null) {
            Set set = SpeedcamKinds.kinds;
            Iterable collection = (Iterable) cams;
            ArrayList features = new ArrayList(CollectionsKt.collectionSizeOrDefault(collection, 10));
            Iterator it = collection.iterator();
            while (it.hasNext()) {
                SpeedCamera camera = (SpeedCamera) it.next();
                GeoPoint location = new GeoPoint(camera.lat, camera.lng);
                Pair[] pairs = {new Pair("id", camera.id), new Pair("kind", camera.kind), new Pair("maxspeedKmh", camera.maxSpeedKmh)};
                // Each camera becomes one Feature string with id, kind and maxspeedKmh properties
                // and a Point geometry built from its lat and lng.
                final Map e = MapsKt.mapOf(pairs);
                final StringBuilder out = new StringBuilder(96);
                out.append("{\"type\":\"Feature\",\"properties\":");
                NavSupportKt.appendJsonObject(out, e);
                out.append(",\"geometry\":{\"type\":\"Point\",\"coordinates\":");
                out.append(NavSupportKt.coordinateOf(location));
                out.append("}}");
                final String result = out.toString();
                features.add(result);
            }
            final List<String> list2 = CollectionsKt.filterNotNull(features);
            // With no cameras a literal empty collection is written; otherwise the features are
            // joined by commas inside the FeatureCollection wrapper, and limit -1 means no
            // truncation, so two cameras give ..."features":[A,B]}.
            String json = list2.isEmpty() ? "{\"type\":\"FeatureCollection\",\"features\":[]}" : CollectionsKt.joinToString(list2, ",", "{\"type\":\"FeatureCollection\",\"features\":[", "]}", -1, "...", null);
            geoJsonSource.setGeoJson(json);
        }
    }

    public static boolean applyCameraPayload(Object obj) {
        Set<String> set = SpeedcamKinds.kinds;
        // Anything other than a Map holding a List under "cameras" leaves arrayList null and keeps
        // the previous cameras.
        Map map = obj instanceof Map ? (Map) obj : null;
        Object obj2 = map != null ? map.get("cameras") : null;
        Iterable iterable = obj2 instanceof List ? (List) obj2 : null;
        ArrayList arrayList = null;
        if (iterable != null) {
            arrayList = new ArrayList();
            for (Object obj3 : iterable) {
                Map map2 = obj3 instanceof Map ? (Map) obj3 : null;
                SpeedCamera speedCamera = null;
                if (map2 != null) {
                    Object idValue = map2.get("id");
                    String id = idValue instanceof String ? (String) idValue : null;
                    // An entry needs a non-empty string id and numeric lat and lng; an entry that
                    // fails any check stays null and is skipped without affecting the rest.
                    if (id != null && id.length() > 0) {
                        Object latValue = map2.get("lat");
                        Number latNumber = latValue instanceof Number ? (Number) latValue : null;
                        if (latNumber != null) {
                            // NaN fails every comparison in the next test and infinities fail the
                            // magnitude check, so only finite in-range values pass.
                            double lat = latNumber.doubleValue();
                            // finite and a valid latitude
                            if (Math.abs(lat) <= Double.MAX_VALUE && -90.0 <= lat && lat <= 90.0) {
                                Object lngValue = map2.get("lng");
                                Number lngNumber = lngValue instanceof Number ? (Number) lngValue : null;
                                if (lngNumber != null) {
                                    double lng = lngNumber.doubleValue();
                                    // finite and a valid longitude
                                    if (Math.abs(lng) <= Double.MAX_VALUE && -180.0 <= lng && lng <= 180.0) {
                                        Object kindValue = map2.get("kind");
                                        String kind = kindValue instanceof String ? (String) kindValue : null;
                                        // A missing or unrecognised kind is stored as "other"
                                        // rather than dropping the camera.
                                        if (kind == null || !SpeedcamKinds.kinds.contains(kind)) {
                                            kind = "other";
                                        }
                                        Object speedValue = map2.get("maxspeedKmh");
                                        Number speedNumber = speedValue instanceof Number ? (Number) speedValue : null;
                                        Integer maxSpeedKmh = null;
                                        if (speedNumber != null) {
                                            // intValue truncates toward zero, so 49.9 becomes 49
                                            // and 0.5 becomes 0; a limit of zero or below is
                                            // stored as null.
                                            int speed = speedNumber.intValue();
                                            if (speed > 0) {
                                                maxSpeedKmh = speed;
                                            }
                                        }
                                        speedCamera = new SpeedCamera(id, lat, lng, kind, maxSpeedKmh);
                                    }
                                }
                            }
                        }
                    }
                }
                if (speedCamera != null) {
                    arrayList.add(speedCamera);
                }
            }
        }
        // An empty "cameras" list still counts as usable: it clears cams and returns true.
        if (arrayList == null) {
            Log.w("RenvaLix", "speedcams: payload unusable, keeping the previous list");
            return false;
        }
        cams = arrayList;
        ResultCallback callback = new ResultCallback(13);
        ArrayList refs = listeners;
        // Entries matched by the ResultCallback predicate are removed from the shared list before
        // any listener is notified.
        CollectionsKt.removeAll(refs, callback);
        // The loop runs over a copy, so changes to listeners during updates do not disturb it.
        Iterator it = CollectionsKt.toList(refs).iterator();
        while (it.hasNext()) {
            SpeedCamListener listener = (SpeedCamListener) ((WeakReference) it.next()).get();
            if (listener != null) {
                // Each live listener is cast to RouteMapView, so registered listeners must be of
                // that type.
                RouteMapView controller = (RouteMapView) listener;
                if (controller.isDisposed) {
                    continue;
                }
                // Views that are disposed or have no loaded style are skipped; the new list goes
                // only into styles loaded at this moment.
                Style style = controller.getLoadedStyle();
                if (style != null) {
                    updateSpeedCamSource(style);
                }
            }
        }
        return true;
    }
}
