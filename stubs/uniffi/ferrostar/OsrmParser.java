// Stand-in for the Ferrostar native core (a Rust library that can't be had here): see UniffiLib.
package uniffi.ferrostar;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Part of the stand-in for the Ferrostar native core (see UniffiLib): the OSRM response parser
 * behind create_osrm_response_parser / parse_response. It reads an OSRM (or Mapbox Directions)
 * response: every route with its polyline geometry, its legs' steps (distance, duration, road name,
 * exits, maneuver type, modifier and roundabout exit, driving side), the banner instructions with
 * their lanes and exit numbers, the voice instructions, the per-segment annotations as one JSON
 * object per geometry segment, the waypoints and the bounding box. Bad input is a ParsingException.
 */
final class OsrmParser {
    private final int precision;

    OsrmParser(int polylinePrecision) {
        this.precision = polylinePrecision;
    }

    List<Route> parse(byte[] body) throws ParsingException {
        JSONObject root;
        try {
            Object value = new JSONTokener(new String(body, StandardCharsets.UTF_8)).nextValue();
            if (!(value instanceof JSONObject)) {
                throw new ParsingException.InvalidRouteObject("the response is not a JSON object");
            }
            root = (JSONObject) value;
        } catch (JSONException e) {
            throw new ParsingException.InvalidRouteObject("the response is not JSON: " + e.getMessage());
        }
        String code = root.optString("code", "Ok");
        if (!"Ok".equals(code)) {
            String message = root.has("message") && !root.isNull("message") ? root.optString("message") : null;
            throw new ParsingException.InvalidStatusCode(code, message);
        }
        try {
            JSONArray routes = root.optJSONArray("routes");
            if (routes == null) {
                throw new ParsingException.InvalidRouteObject("the response has no routes array");
            }
            List<Waypoint> waypoints = parseWaypoints(root.optJSONArray("waypoints"));
            // Utterance ids derive from the response and the instruction's place in it.
            String responseId = UUID.nameUUIDFromBytes(body).toString();
            List<Route> result = new ArrayList<>(routes.length());
            for (int r = 0; r < routes.length(); r++) {
                result.add(parseRoute(routes.getJSONObject(r), r, responseId, waypoints));
            }
            return result;
        } catch (JSONException e) {
            throw new ParsingException.InvalidRouteObject(e.getMessage());
        }
    }

    private Route parseRoute(JSONObject route, int routeIndex, String responseId, List<Waypoint> waypoints)
            throws JSONException, ParsingException {
        List<GeographicCoordinate> geometry = parseGeometry(route.opt("geometry"));
        if (geometry.isEmpty()) {
            throw new ParsingException.InvalidGeometry("route " + routeIndex + " has no geometry");
        }
        JSONArray legs = route.optJSONArray("legs");
        if (legs == null) {
            throw new ParsingException.InvalidRouteObject("route " + routeIndex + " has no legs");
        }
        List<RouteStep> steps = new ArrayList<>();
        for (int l = 0; l < legs.length(); l++) {
            JSONObject leg = legs.getJSONObject(l);
            List<JSONObject> segmentAnnotations = parseAnnotations(leg.opt("annotation"));
            JSONArray legSteps = leg.optJSONArray("steps");
            if (legSteps == null) {
                continue;
            }
            int segmentCursor = 0;
            for (int s = 0; s < legSteps.length(); s++) {
                JSONObject stepJson = legSteps.getJSONObject(s);
                JSONObject nextJson = s + 1 < legSteps.length() ? legSteps.optJSONObject(s + 1) : null;
                List<GeographicCoordinate> stepGeometry = parseGeometry(stepJson.opt("geometry"));
                int segments = Math.max(0, stepGeometry.size() - 1);
                List<String> annotations = null;
                if (segmentAnnotations != null) {
                    annotations = new ArrayList<>(segments);
                    for (int i = segmentCursor; i < segmentCursor + segments && i < segmentAnnotations.size(); i++) {
                        annotations.add(segmentAnnotations.get(i).toString());
                    }
                }
                segmentCursor += segments;
                String tag = responseId + "/" + routeIndex + "/" + l + "/" + s;
                steps.add(parseStep(stepJson, nextJson, stepGeometry, annotations, tag));
            }
        }
        double distance = route.has("distance") ? route.getDouble("distance") : Geo.length(geometry);
        return new Route(geometry, boundingBox(geometry), distance, waypoints, steps);
    }

    private RouteStep parseStep(JSONObject step, JSONObject next, List<GeographicCoordinate> geometry,
            List<String> annotations, String tag) throws JSONException, ParsingException {
        double distance = step.optDouble("distance", Geo.length(geometry));
        double duration = step.optDouble("duration", 0.0);
        String roadName = step.has("name") && !step.isNull("name") ? step.getString("name") : null;
        List<String> exits = new ArrayList<>();
        String exitsText = step.has("exits") && !step.isNull("exits") ? step.optString("exits") : "";
        for (String exit : exitsText.split(";")) {
            if (!exit.trim().isEmpty()) {
                exits.add(exit.trim());
            }
        }
        JSONObject maneuver = step.optJSONObject("maneuver");
        if (maneuver == null) {
            throw new ParsingException.InvalidRouteObject("step " + tag.substring(tag.indexOf('/') + 1) + " has no maneuver");
        }
        String instruction = maneuver.has("instruction") && !maneuver.isNull("instruction")
                ? maneuver.getString("instruction")
                : describe(maneuver.optString("type", ""), maneuver.optString("modifier", ""), roadName,
                        maneuver.has("exit") ? maneuver.optInt("exit") : 0);

        List<VisualInstruction> visual = new ArrayList<>();
        JSONArray banners = step.optJSONArray("bannerInstructions");
        if (banners != null) {
            for (int i = 0; i < banners.length(); i++) {
                visual.add(parseBanner(banners.getJSONObject(i)));
            }
        } else if (next != null && next.optJSONObject("maneuver") != null) {
            // Plain OSRM has no banners: the step ends with the next step's maneuver, shown for the
            // whole step.
            visual.add(fallbackBanner(next, distance));
        }

        List<SpokenInstruction> spoken = new ArrayList<>();
        JSONArray voices = step.optJSONArray("voiceInstructions");
        if (voices != null) {
            for (int i = 0; i < voices.length(); i++) {
                JSONObject voice = voices.getJSONObject(i);
                String text = voice.optString("announcement", "");
                String ssml = voice.has("ssmlAnnouncement") && !voice.isNull("ssmlAnnouncement")
                        ? voice.getString("ssmlAnnouncement") : null;
                double trigger = voice.optDouble("distanceAlongGeometry", 0.0);
                // Stable: the same response gives the same ids; no two instructions share one.
                UUID id = UUID.nameUUIDFromBytes((tag + "/" + i + "|" + trigger + "|" + text)
                        .getBytes(StandardCharsets.UTF_8));
                spoken.add(new SpokenInstruction(text, ssml, trigger, id));
            }
        }

        DrivingSide drivingSide = null;
        String side = step.optString("driving_side", "");
        if ("left".equals(side)) {
            drivingSide = DrivingSide.LEFT;
        } else if ("right".equals(side)) {
            drivingSide = DrivingSide.RIGHT;
        }
        kotlin.UByte exitNumber = null;
        if (maneuver.has("exit") && !maneuver.isNull("exit")) {
            int exit = maneuver.getInt("exit");
            if (exit >= 0 && exit <= 255) {
                exitNumber = UnsignedBox.boxUByte((byte) exit);
            }
        }
        // Steps always get an empty incident list here, even when a leg lists incidents; the
        // Ferrostar core parser attaches a leg's incidents to the steps they fall on.
        return new RouteStep(geometry, distance, duration, roadName, exits, instruction, visual, spoken,
                annotations, Collections.<Incident>emptyList(), drivingSide, exitNumber, null);
    }

    private VisualInstruction parseBanner(JSONObject banner) throws JSONException, ParsingException {
        JSONObject primary = banner.optJSONObject("primary");
        if (primary == null) {
            throw new ParsingException.InvalidRouteObject("a banner instruction has no primary content");
        }
        return new VisualInstruction(parseContent(primary), parseContent(banner.optJSONObject("secondary")),
                parseContent(banner.optJSONObject("sub")), banner.optDouble("distanceAlongGeometry", 0.0));
    }

    private static VisualInstructionContent parseContent(JSONObject content) throws JSONException {
        if (content == null) {
            return null;
        }
        kotlin.UShort degrees = null;
        if (content.has("degrees") && !content.isNull("degrees")) {
            long d = Math.round(content.getDouble("degrees"));
            degrees = UnsignedBox.boxUShort((short) Math.max(0, Math.min(65535, d)));
        }
        List<LaneInfo> lanes = new ArrayList<>();
        List<String> exitNumbers = new ArrayList<>();
        JSONArray components = content.optJSONArray("components");
        if (components != null) {
            for (int i = 0; i < components.length(); i++) {
                JSONObject component = components.optJSONObject(i);
                if (component == null) {
                    continue;
                }
                String type = component.optString("type", "");
                if ("lane".equals(type)) {
                    List<String> directions = new ArrayList<>();
                    JSONArray dirs = component.optJSONArray("directions");
                    if (dirs != null) {
                        for (int j = 0; j < dirs.length(); j++) {
                            directions.add(dirs.getString(j));
                        }
                    }
                    boolean active = component.has("active")
                            ? component.optBoolean("active") : component.optBoolean("valid", false);
                    String activeDirection = null;
                    for (String key : new String[] {"active_direction", "valid_indication"}) {
                        if (activeDirection == null && component.has(key) && !component.isNull(key)) {
                            activeDirection = component.getString(key);
                        }
                    }
                    lanes.add(new LaneInfo(active, directions, activeDirection));
                } else if ("exit-number".equals(type)) {
                    exitNumbers.add(component.optString("text", ""));
                }
            }
        }
        return new VisualInstructionContent(content.optString("text", ""),
                maneuverType(content.optString("type", "")), maneuverModifier(content.optString("modifier", "")),
                degrees, lanes.isEmpty() ? null : lanes, exitNumbers, null);
    }

    /** A banner made from the maneuver that ends a step (the next step's maneuver). */
    private static VisualInstruction fallbackBanner(JSONObject next, double stepDistance) {
        JSONObject maneuver = next.optJSONObject("maneuver");
        String type = maneuver.optString("type", "");
        String modifier = maneuver.optString("modifier", "");
        String name = next.optString("name", "");
        String text = !name.isEmpty() ? name
                : maneuver.has("instruction") ? maneuver.optString("instruction")
                : describe(type, modifier, null, maneuver.optInt("exit", 0));
        VisualInstructionContent primary = new VisualInstructionContent(text, maneuverType(type),
                maneuverModifier(modifier), null, null, Collections.<String>emptyList(), null);
        return new VisualInstruction(primary, null, null, stepDistance);
    }

    /** OSRM's maneuver type ("end of road") as the enum constant (END_OF_ROAD); null if unknown. */
    static ManeuverType maneuverType(String type) {
        if (type == null || type.isEmpty()) {
            return null;
        }
        try {
            return ManeuverType.valueOf(type.trim().toUpperCase(Locale.ROOT).replace(' ', '_'));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** OSRM's modifier ("slight left", "uturn") as the enum constant (SLIGHT_LEFT, U_TURN). */
    static ManeuverModifier maneuverModifier(String modifier) {
        if (modifier == null || modifier.isEmpty()) {
            return null;
        }
        String key = modifier.trim().toUpperCase(Locale.ROOT).replace(' ', '_');
        if (key.equals("UTURN")) {
            key = "U_TURN";
        }
        try {
            return ManeuverModifier.valueOf(key);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** A short English instruction for a maneuver without one. */
    static String describe(String type, String modifier, String road, int exit) {
        String onto = road != null && !road.isEmpty() ? " onto " + road : "";
        String dir = modifier == null || modifier.isEmpty() ? "" : (modifier.equals("uturn") ? "make a U-turn" : modifier);
        switch (type) {
            case "depart":
                return "Head" + (road != null && !road.isEmpty() ? " along " + road : "");
            case "arrive":
                return "You have arrived at your destination";
            case "roundabout":
            case "rotary":
                return "Enter the " + type + (exit > 0 ? " and take exit " + exit : "") + onto;
            case "exit roundabout":
            case "exit rotary":
                return "Exit the " + type.substring(5) + onto;
            case "merge":
                return "Merge" + (dir.isEmpty() ? "" : " " + dir) + onto;
            case "on ramp":
                return "Take the ramp" + (dir.isEmpty() ? "" : " on the " + dir) + onto;
            case "off ramp":
                return "Take the exit" + (dir.isEmpty() ? "" : " on the " + dir) + onto;
            case "fork":
                return "Keep " + (dir.isEmpty() ? "straight" : dir) + " at the fork" + onto;
            case "continue":
            case "new name":
                return "Continue" + (dir.isEmpty() || dir.equals("straight") ? "" : " " + dir) + onto;
            default:
                if (dir.equals("make a U-turn")) {
                    return "Make a U-turn" + onto;
                }
                if (dir.isEmpty() || dir.equals("straight")) {
                    return "Continue" + onto;
                }
                return "Turn " + dir + onto;
        }
    }

    /**
     * The leg's annotation object ({"distance": [..], "maxspeed": [..], ...}, one array entry per
     * geometry segment) as one JSON object per segment; null when the leg has none.
     */
    private static List<JSONObject> parseAnnotations(Object annotation) throws ParsingException, JSONException {
        if (annotation == null || annotation == JSONObject.NULL) {
            return null;
        }
        if (!(annotation instanceof JSONObject)) {
            throw new ParsingException.MalformedAnnotations("a leg's annotation is not an object");
        }
        JSONObject object = (JSONObject) annotation;
        List<JSONObject> segments = new ArrayList<>();
        JSONArray keys = object.names();
        if (keys == null) {
            return segments;
        }
        for (int k = 0; k < keys.length(); k++) {
            String key = keys.getString(k);
            JSONArray values = object.optJSONArray(key);
            if (values == null) {
                // Not per segment (e.g. "metadata").
                continue;
            }
            for (int i = 0; i < values.length(); i++) {
                while (segments.size() <= i) {
                    segments.add(new JSONObject());
                }
                segments.get(i).put(key, values.get(i));
            }
        }
        return segments;
    }

    private static List<Waypoint> parseWaypoints(JSONArray waypoints) throws JSONException, ParsingException {
        List<Waypoint> result = new ArrayList<>();
        if (waypoints == null) {
            return result;
        }
        for (int i = 0; i < waypoints.length(); i++) {
            JSONObject waypoint = waypoints.getJSONObject(i);
            JSONArray location = waypoint.optJSONArray("location");
            if (location == null || location.length() < 2) {
                throw new ParsingException.InvalidRouteObject("waypoint " + i + " has no location");
            }
            JSONObject properties = new JSONObject();
            if (waypoint.has("name") && !waypoint.isNull("name")) {
                properties.put("name", waypoint.getString("name"));
            }
            if (waypoint.has("distance") && !waypoint.isNull("distance")) {
                properties.put("distance", waypoint.getDouble("distance"));
            }
            result.add(new Waypoint(new GeographicCoordinate(location.getDouble(1), location.getDouble(0)),
                    WaypointKind.BREAK,
                    properties.length() == 0 ? null : properties.toString().getBytes(StandardCharsets.UTF_8)));
        }
        return result;
    }

    /** A polyline string, or a GeoJSON LineString ({"coordinates": [[lng, lat], ...]}). */
    private List<GeographicCoordinate> parseGeometry(Object geometry) throws ParsingException, JSONException {
        if (geometry instanceof String) {
            return decodePolyline((String) geometry, precision);
        }
        if (geometry instanceof JSONObject) {
            JSONArray coordinates = ((JSONObject) geometry).optJSONArray("coordinates");
            if (coordinates != null) {
                List<GeographicCoordinate> line = new ArrayList<>(coordinates.length());
                for (int i = 0; i < coordinates.length(); i++) {
                    JSONArray point = coordinates.getJSONArray(i);
                    line.add(new GeographicCoordinate(point.getDouble(1), point.getDouble(0)));
                }
                return line;
            }
        }
        throw new ParsingException.InvalidGeometry("missing or unreadable geometry");
    }

    /** Google's encoded polyline format, with the given number of decimal places. */
    static List<GeographicCoordinate> decodePolyline(String encoded, int precision) throws ParsingException {
        double factor = Math.pow(10, precision);
        List<GeographicCoordinate> line = new ArrayList<>();
        int index = 0;
        long lat = 0;
        long lng = 0;
        int n = encoded.length();
        while (index < n) {
            long[] delta = new long[2];
            for (int c = 0; c < 2; c++) {
                long result = 0;
                int shift = 0;
                int b;
                do {
                    if (index >= n) {
                        throw new ParsingException.InvalidGeometry("polyline ends inside a value");
                    }
                    b = encoded.charAt(index++) - 63;
                    if (b < 0 || b > 63 || shift > 60) {
                        throw new ParsingException.InvalidGeometry("invalid polyline character at " + (index - 1));
                    }
                    result |= (long) (b & 0x1f) << shift;
                    shift += 5;
                } while (b >= 0x20);
                delta[c] = (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
            }
            lat += delta[0];
            lng += delta[1];
            double latDeg = lat / factor;
            double lngDeg = lng / factor;
            if (Math.abs(latDeg) > 90 || Math.abs(lngDeg) > 180) {
                throw new ParsingException.InvalidGeometry("polyline coordinate out of range: " + latDeg + "," + lngDeg);
            }
            line.add(new GeographicCoordinate(latDeg, lngDeg));
        }
        return line;
    }

    private static BoundingBox boundingBox(List<GeographicCoordinate> geometry) {
        double minLat = Double.POSITIVE_INFINITY;
        double minLng = Double.POSITIVE_INFINITY;
        double maxLat = Double.NEGATIVE_INFINITY;
        double maxLng = Double.NEGATIVE_INFINITY;
        for (GeographicCoordinate c : geometry) {
            minLat = Math.min(minLat, c.getLat());
            minLng = Math.min(minLng, c.getLng());
            maxLat = Math.max(maxLat, c.getLat());
            maxLng = Math.max(maxLng, c.getLng());
        }
        return new BoundingBox(new GeographicCoordinate(minLat, minLng), new GeographicCoordinate(maxLat, maxLng));
    }
}
