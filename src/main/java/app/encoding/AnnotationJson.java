package app.encoding;

import org.json.JSONObject;

/**
 * Reads the annotation object that the navigation core gives for the segment the user is on, as
 * OSRM annotates a route: the speed limit is its "maxspeed", a number or {"speed", "unit"} (an
 * unknown or absent limit gives none).
 */
public abstract class AnnotationJson {

    /** The annotation as a JSON object, or null when there is none or it does not parse. */
    public static JSONObject parseObject(String json) {
        if (json == null) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (Exception e) {
            return null;
        }
    }

    /** The segment's speed limit in km/h, or null when the annotation gives none. */
    public static Double speedLimitOf(String json) {
        JSONObject annotation = parseObject(json);
        if (annotation == null) {
            return null;
        }
        Object maxspeed = annotation.opt("maxspeed");
        if (maxspeed instanceof Number) {
            return ((Number) maxspeed).doubleValue();
        }
        if (!(maxspeed instanceof JSONObject)) {
            return null;
        }
        Object speed = ((JSONObject) maxspeed).opt("speed");
        if (!(speed instanceof Number)) {
            return null;
        }
        double value = ((Number) speed).doubleValue();
        // OSRM gives the unit with the value; miles per hour become km/h.
        return "mph".equals(((JSONObject) maxspeed).optString("unit")) ? value * 1.609344 : value;
    }
}
