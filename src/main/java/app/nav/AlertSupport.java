/*
 * Parses a map argument's GeoJSON text into the text plus its feature count when it is a
 * FeatureCollection, and picks an integer display color for a severity in a dark or light form.
 * The severities list holds the same three names that severityColor tells apart.
 */
package app.nav;

import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

public abstract class AlertSupport {
    /**
     * severityColor matches only the first two names, so "info" and any unknown string get the
     * same color.
     */
    public static final List severities = CollectionsKt.listOf(new String[]{"forbidden", "warning", "info"});

    /**
     * Reads the "geojson" string of a map argument; returns it with its
     * feature count when it is a FeatureCollection, else null.
     */
    public static Pair parseFeatureCollection(Object arg) {
        // A non-map or null argument, or a missing or non-string "geojson", gives null without any
        // parsing.
        Map m = arg instanceof Map ? (Map) arg : null;
        Object geojsonRaw = m != null ? m.get("geojson") : null;
        String geojson = geojsonRaw instanceof String ? (String) geojsonRaw : null;
        Object out;
        try {
            if (geojson == null) {
                out = null;
            } else {
                JSONObject root = new JSONObject(geojson);
                // Malformed JSON throws and is caught below; a wrong "type" or a missing or
                // non-array "features" gives null. Example:
                // {"type":"FeatureCollection","features":[{},{}]} gives the text paired with 2.
                out = !Intrinsics.areEqual(root.optString("type"), "FeatureCollection")
                        ? null
                        : root.optJSONArray("features") == null
                            ? null
                            : new Pair(geojson, Integer.valueOf(root.optJSONArray("features").length()));
            }
        } catch (Throwable t) {
            out = ResultKt.createFailure(t);
        }
        Object result = out;
        // A Result.Failure result becomes null, so callers see only null or the pair.
        return (Pair) (result instanceof Result.Failure ? null : result);
    }

    /**
     * A null severity throws NullPointerException because equals is called on it.
     */
    public static int severityColor(String severity, boolean dark) {
        if (severity.equals("forbidden")) {
            return dark ? 16739166 : 14233637;
        }
        if (severity.equals("warning")) {
            return dark ? 16758344 : 14906368;
        }
        return dark ? 9345444 : 7042432;
    }
}
