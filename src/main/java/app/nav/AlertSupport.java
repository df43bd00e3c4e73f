package app.nav;

import java.util.List;
import java.util.Map;

import app.encoding.J4_2;

import org.json.JSONObject;

public abstract class AlertSupport {
    /**
     * Listed from strictest to mildest: forbidden, warning, info.
     */
    public static final List severities = S3.n_2.f(new String[]{"forbidden", "warning", "info"});

    /**
     * Reads the "geojson" string of a map argument; returns it with its
     * feature count when it is a FeatureCollection, else null.
     */
    public static R3.f_2 parseFeatureCollection(Object arg) {
        Map m = arg instanceof Map ? (Map) arg : null;
        Object geojsonRaw = m != null ? m.get("geojson") : null;
        String geojson = geojsonRaw instanceof String ? (String) geojsonRaw : null;
        Object out;
        try {
            if (geojson == null) {
                out = null;
            } else {
                // Malformed JSON throws here, and the catch turns that into a result that is
                // returned as null. For example, a FeatureCollection whose "features" array has
                // two entries yields the string paired with 2.
                JSONObject root = new JSONObject(geojson);
                out = !g4.j_2.a(root.optString("type"), "FeatureCollection")
                        ? null
                        : root.optJSONArray("features") == null
                            ? null
                            : new R3.f_2(geojson, Integer.valueOf(root.optJSONArray("features").length()));
            }
        } catch (Throwable t) {
            out = J4_2.a(t);
        }
        Object result = out;
        // An R3.g_2 failure result becomes null, so callers see only null or the pair.
        return (R3.f_2) (result instanceof R3.g_2 ? null : result);
    }

    /**
     * The severity must not be null, because equals is called on it. Anything other than
     * "forbidden" or "warning", including unknown values, gets the "info" colours.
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
