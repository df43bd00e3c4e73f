package app.nav;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.collections.EmptySet;
import kotlin.collections.MapsKt;
import kotlin.collections.SetsKt;

import org.maplibre.android.maps.Style;
import org.maplibre.android.style.sources.GeoJsonSource;

/**
 * Rebuilds the GeoJSON for the traffic line and point sources from the current events.
 */
public abstract class TrafficLayers {
    /**
     * The roadworks layer shows only roadworks icons, and the points layer shows every other icon,
     * both from zoom 12. The overview layers show closures at zoom 7 to 12 and other warnings,
     * excluding roadworks and closures, at zoom 9 to 12, without overlap.
     */
    public static final List layerSpecs = CollectionsKt.listOf(new IconLayerSpec[]{new IconLayerSpec("tafi-traffic-roadworks", SetsKt.setOf("roadworks"), EmptySet.INSTANCE, 12.0f, 24.0f, true), new IconLayerSpec("tafi-traffic-points", null, SetsKt.setOf("roadworks"), 12.0f, 24.0f, true), new IconLayerSpec("tafi-traffic-closures-overview", SetsKt.setOf("closure"), EmptySet.INSTANCE, 7.0f, 12.0f, false), new IconLayerSpec("tafi-traffic-warnings-overview", null, SetsKt.setOf(new String[]{"roadworks", "closure"}), 9.0f, 12.0f, false)});
    /**
     * Iterated twice on each refresh, so it must hold only TrafficEvent items.
     */
    public static Object events = EmptyList.INSTANCE;
    public static final ArrayList pending = new ArrayList();

    public static void refreshSources(Style style) {
        Set kinds = TrafficEventRules.KINDS;
        Object eventList = events;

        ArrayList lineFeatures = new ArrayList();
        // Only events with a shape get a line. Blocking events are red and jams are orange; all
        // others are skipped.
        for (Iterator iterator = ((Iterable) eventList).iterator(); iterator.hasNext();) {
            TrafficEvent event = (TrafficEvent) iterator.next();
            String kind = event.kind;
            Iterable shape = event.shape;
            String tone = null;
            if (shape != null) {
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
            // A null line string is skipped and adds no feature.
            if (lineString == null) continue;
            lineFeatures.add(lineString);
        }

        ArrayList pointFeatures = new ArrayList();
        // Blocking takes priority over kind. A jam with a shape is already drawn as a line, so it
        // gets no icon. Unknown kinds get no icon either.
        for (Object item : (Iterable<Object>) eventList) {
            TrafficEvent event = (TrafficEvent) item;
            String kind = event.kind;
            String icon = null;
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
            // image is "tafi-traffic-" plus the icon name, for example "tafi-traffic-closure".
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
        // With no features, the result is still a valid empty FeatureCollection, so the source is
        // cleared rather than left showing old data.
        String lines = lineList.isEmpty() ? "{\"type\":\"FeatureCollection\",\"features\":[]}" : CollectionsKt.joinToString(lineList, ",", "{\"type\":\"FeatureCollection\",\"features\":[", "]}", -1, "...", null);

        List pointList = CollectionsKt.filterNotNull(pointFeatures);
        String points = pointList.isEmpty() ? "{\"type\":\"FeatureCollection\",\"features\":[]}" : CollectionsKt.joinToString(pointList, ",", "{\"type\":\"FeatureCollection\",\"features\":[", "]}", -1, "...", null);

        // A source missing from the style is skipped without error.
        GeoJsonSource source = (GeoJsonSource) style.getSourceAs("tafi-traffic-lines");
        if (source != null) {
            source.setGeoJson(lines);
        }
        GeoJsonSource source2 = (GeoJsonSource) style.getSourceAs("tafi-traffic-points");
        if (source2 != null) {
            source2.setGeoJson(points);
        }
    }
}
