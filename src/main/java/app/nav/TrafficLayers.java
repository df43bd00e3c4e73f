/*
 * Keeps the current traffic events in static state and renders them into two GeoJSON sources on a
 * map style. applyPayload parses a payload into events, stores them and calls refreshSources for
 * each live view in pending. refreshSources turns shaped blocking or jam events into colored line
 * features and icon-bearing events into point features, then writes both FeatureCollections into
 * the style's line and point sources. layerSpecs lists the four icon layers with their kind
 * filters and zoom ranges.
 */
package app.nav;

import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.encoding.PolylineCodec;
import app.util.PathBundle;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.collections.EmptySet;
import kotlin.collections.MapsKt;
import kotlin.collections.SetsKt;

import org.maplibre.android.maps.Style;
import org.maplibre.android.style.sources.GeoJsonSource;

public abstract class TrafficLayers {
    /**
     * Detail layers show roadworks and the other points from zoom 12 to 24 with overlap allowed.
     * Overview layers show closures from zoom 7, and other warnings (excluding roadworks and
     * closures) from zoom 9, both up to 12 without overlap.
     */
    public static final List layerSpecs = CollectionsKt.listOf(new IconLayerSpec[]{new IconLayerSpec("tafi-traffic-roadworks", SetsKt.setOf("roadworks"), EmptySet.INSTANCE, 12.0f, 24.0f, true), new IconLayerSpec("tafi-traffic-points", null, SetsKt.setOf("roadworks"), 12.0f, 24.0f, true), new IconLayerSpec("tafi-traffic-closures-overview", SetsKt.setOf("closure"), EmptySet.INSTANCE, 7.0f, 12.0f, false), new IconLayerSpec("tafi-traffic-warnings-overview", null, SetsKt.setOf(new String[]{"roadworks", "closure"}), 9.0f, 12.0f, false)});
    public static Object events = EmptyList.INSTANCE;
    /**
     * Weak references to route maps to refresh. Entries whose view was collected are pruned on
     * each applyPayload.
     */
    public static final ArrayList pending = new ArrayList();

    public static void refreshSources(Style style) {
        Set kinds = TrafficEventRules.KINDS;
        Object eventList = events;

        ArrayList lineFeatures = new ArrayList();
        for (Iterator iterator = ((Iterable) eventList).iterator(); iterator.hasNext();) {
            TrafficEvent event = (TrafficEvent) iterator.next();
            String kind = event.kind;
            Iterable shape = event.shape;
            String tone = null;
            if (shape != null) {
                // A shaped blocking event becomes a red line whatever its kind, and a shaped jam
                // an orange one. Shapeless events and other kinds get no line.
                if (TrafficEventRules.isBlocking(event)) {
                    tone = "red";
                } else if (kind.equals("jam")) {
                    tone = "orange";
                }
            }
            if (tone == null) continue;

            ArrayList coordinates = new ArrayList(CollectionsKt.collectionSizeOrDefault(shape, 10));
            for (GeoPoint point : (Iterable<GeoPoint>) shape) {
                StringBuilder builder = new StringBuilder(24);
                double lat = point.lat;
                double lon = point.lng;
                // GeoJSON positions are [longitude, latitude]
                builder.append('[');
                NavSupportKt.appendFixed6(builder, lon);
                builder.append(',');
                NavSupportKt.appendFixed6(builder, lat);
                coordinates.add(builder.append(']').toString());
            }
            Map properties = MapsKt.mapOf(new Pair[]{new Pair("id", event.eventId), new Pair("kind", kind), new Pair("tone", tone)});
            String lineString = NavSupportKt.lineStringFeature(coordinates, null, null, properties);
            // Events whose feature cannot be built are skipped.
            if (lineString == null) continue;
            lineFeatures.add(lineString);
        }

        ArrayList pointFeatures = new ArrayList();
        for (Object item : (Iterable<Object>) eventList) {
            TrafficEvent event = (TrafficEvent) item;
            String kind = event.kind;
            String icon = null;
            // Blocking wins over kind, so a blocked accident shows the closure icon. A jam gets a
            // point only when it has no shape, since its line already shows it, and kinds such as
            // "other" get none.
            if (TrafficEventRules.isBlocking(event)) {
                icon = "closure";
            } else {
                if (kind.equals("accident") || kind.equals("hazard") || kind.equals("weather")) {
                    icon = "warning";
                } else if (kind.equals("roadworks")) {
                    icon = "roadworks";
                } else if (kind.equals("jam") && event.shape == null) {
                    icon = "jam";
                }
            }
            if (icon == null) continue;

            GeoPoint at = event.at;
            // image names the style image as "tafi-traffic-" plus the icon, for example
            // "tafi-traffic-jam".
            Map properties = MapsKt.mapOf(new Pair[]{new Pair("id", event.eventId), new Pair("kind", kind), new Pair("icon", icon), new Pair("image", "tafi-traffic-".concat(icon))});
            StringBuilder builder = new StringBuilder(36 + 60);
            builder.append("{\"type\":\"Feature\",\"properties\":");
            NavSupportKt.appendJsonObject(builder, properties);
            builder.append(",\"geometry\":{\"type\":\"Point\",\"coordinates\":");
            builder.append(NavSupportKt.coordinateOf(at));
            builder.append("}}");
            pointFeatures.add(builder.toString());
        }

        List lineList = CollectionsKt.filterNotNull(lineFeatures);
        // An empty list yields an empty FeatureCollection, so the source is cleared when no events
        // remain. A limit of -1 means nothing is truncated, so "..." never appears.
        String lines = lineList.isEmpty() ? "{\"type\":\"FeatureCollection\",\"features\":[]}" : CollectionsKt.joinToString(lineList, ",", "{\"type\":\"FeatureCollection\",\"features\":[", "]}", -1, "...", null);

        List pointList = CollectionsKt.filterNotNull(pointFeatures);
        String points = pointList.isEmpty() ? "{\"type\":\"FeatureCollection\",\"features\":[]}" : CollectionsKt.joinToString(pointList, ",", "{\"type\":\"FeatureCollection\",\"features\":[", "]}", -1, "...", null);

        // A style without these sources is skipped without error, so calling this before the
        // sources are added changes nothing for them.
        GeoJsonSource source = (GeoJsonSource) style.getSourceAs("tafi-traffic-lines");
        if (source != null) {
            source.setGeoJson(lines);
        }
        GeoJsonSource source2 = (GeoJsonSource) style.getSourceAs("tafi-traffic-points");
        if (source2 != null) {
            source2.setGeoJson(points);
        }
    }

    /**
     * Reads a decoded payload shaped as {events: [{id, kind, severity, blocked, lat, lng, shape},
     * ...]}, shape being the stretch as an encoded polyline (six decimals). Returns false and keeps
     * the current events when the payload isn't a map or events isn't a list. Otherwise it replaces
     * the events, even with none, and rebuilds the traffic sources of every live route map.
     */
    public static boolean applyPayload(Object payload) {
        Map map = payload instanceof Map ? (Map) payload : null;
        Object raw = map != null ? map.get("events") : null;
        if (!(raw instanceof List)) {
            Log.w("RenvaLix", "traffic: payload unusable, keeping the previous events");
            return false;
        }
        ArrayList parsed = new ArrayList();
        for (Object item : (List) raw) {
            TrafficEvent event = parseEvent(item);
            if (event != null) {
                parsed.add(event);
            }
        }
        // Events are stored before the refresh because refreshSources reads the static field, not
        // the parsed list.
        events = parsed;
        pending.removeIf(ref -> ((WeakReference) ref).get() == null);
        // Iterating a copy lets pending change during refreshes. Disposed views and views whose
        // style has not loaded are skipped but kept in pending.
        for (Object ref : new ArrayList(pending)) {
            RouteMapView view = (RouteMapView) ((WeakReference) ref).get();
            if (view == null || view.isDisposed) {
                continue;
            }
            Style style = view.getLoadedStyle();
            if (style != null) {
                refreshSources(style);
            }
        }
        return true;
    }

    /**
     * One event, or null for an entry that isn't a map or lacks a non-empty id or a valid position.
     * An unknown kind is read as "other" and an unknown severity as "medium"; blocked must be true
     * to count; a shape that does not decode to two or more points leaves the event without one.
     */
    static TrafficEvent parseEvent(Object item) {
        Map entry = item instanceof Map ? (Map) item : null;
        if (entry == null) {
            return null;
        }
        Object id = entry.get("id");
        Object lat = entry.get("lat");
        Object lng = entry.get("lng");
        if (!(id instanceof String) || ((String) id).isEmpty() || !(lat instanceof Number) || !(lng instanceof Number)) {
            return null;
        }
        double latitude = ((Number) lat).doubleValue();
        double longitude = ((Number) lng).doubleValue();
        // The checks are negated so that NaN is rejected too: lat 91 or NaN gives null, while lat
        // -90 passes.
        if (!(Math.abs(latitude) <= 90.0) || !(Math.abs(longitude) <= 180.0)) {
            return null;
        }
        Object kind = entry.get("kind");
        if (!TrafficEventRules.KINDS.contains(kind)) {
            kind = "other";
        }
        Object severity = entry.get("severity");
        if (!TrafficEventRules.SEVERITIES.contains(severity)) {
            severity = "medium";
        }
        ArrayList shape = null;
        Object encoded = entry.get("shape");
        // A non-string shape skips decoding. A null result or fewer than two coordinates leaves
        // the event shapeless, and refreshSources then draws no line for it.
        PathBundle path = encoded instanceof String ? PolylineCodec.decode(50000, (String) encoded) : null;
        if (path != null && ((double[]) path.first).length >= 2) {
            shape = new ArrayList();
            for (int i = 0; i < ((double[]) path.first).length; i++) {
                shape.add(path.pointAt(i));
            }
        }
        // Only a Boolean true marks the event blocked; the string "true" or the number 1 do not.
        return new TrafficEvent((String) id, (String) kind, (String) severity, Boolean.TRUE.equals(entry.get("blocked")),
                new GeoPoint(latitude, longitude), shape);
    }
}
