/*
 * Validates a raw OSRM JSON body, takes its first route through Ferrostar's parser and builds the
 * navigator's RouteProgress from it. Separately, it re-reads the same bytes with org.json three
 * times to get per-step lane data, per-step mode and name pairs, and the summed leg distance. Each
 * side read falls back on its own, to an empty list or null, and is used only when it lines up
 * with the route. Step start and end distances are haversine sums over each step's geometry,
 * accumulated from one step to the next. buildSummary works on a Route alone.
 */
package app.encoding;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.nav.RouteProgress;
import app.nav.RoutePolyline;
import app.nav.RouteStep2;
import app.util.HashCombiner;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.collections.MapsKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;
import uniffi.ferrostar.FerrostarKt;
import uniffi.ferrostar.GeographicCoordinate;
import uniffi.ferrostar.Route;
import uniffi.ferrostar.RouteStep;

/** Parses an OSRM route response into the navigator's RouteProgress. */
public abstract class RouteResponseParser {
    /**
     * Throws IllegalArgumentException, in this order, for an empty body, a body over 16,777,216
     * bytes (16 MiB), a response with no route, a geometry of fewer than two points, or a route
     * with no steps.
     */
    public static RouteProgress parseRoute(byte[] body) {
        // Shared fallback for every side read that fails and for lane lists whose size doesn't
        // match.
        List emptyList = EmptyList.INSTANCE;
        if (body.length == 0) {
            throw new IllegalArgumentException("empty OSRM response");
        }
        if (body.length > 16777216) {
            String message = HashCombiner.concat(body.length, "OSRM response is ", " bytes");
            throw new IllegalArgumentException(message.toString());
        }
        // Only the first route returned is used and any others are ignored; the argument 6 is
        // passed to the parser factory unchanged.
        Route route = (Route) CollectionsKt.firstOrNull(FerrostarKt.createOsrmResponseParser_WZ4Q5Ns(6).parseResponse(body));
        if (route == null) {
            throw new IllegalArgumentException("OSRM response holds no route");
        }
        if (route.getGeometry().size() < 2) {
            String message = HashCombiner.concat(route.getGeometry().size(), "route geometry has ", " points");
            throw new IllegalArgumentException(message.toString());
        }
        if (route.getSteps().isEmpty()) {
            throw new IllegalArgumentException("route has no steps");
        }
        List lanes;
        try {
            // Lane entries follow routes[0].legs[*].steps[*] in order, one per JSON step, and a
            // leg without a steps array adds nothing. A step that isn't an object reaches
            // parseLaneInfo as null from optJSONObject.
            JSONObject root = new JSONObject(new String(body, Charsets.UTF_8));
            JSONArray routesArray = root.getJSONArray("routes");
            JSONObject routeJson = routesArray.getJSONObject(0);
            JSONArray legsArray = routeJson.getJSONArray("legs");
            List laneBuilder = CollectionsKt.createListBuilder();
            int legIndex = 0;
            int legCount = legsArray.length();
            while (legIndex < legCount) {
                JSONObject legJson = legsArray.getJSONObject(legIndex);
                JSONArray stepsJson = legJson.optJSONArray("steps");
                if (stepsJson != null) {
                    int stepIndex = 0;
                    int stepCount = stepsJson.length();
                    while (stepIndex < stepCount) {
                        JSONObject stepJson = stepsJson.optJSONObject(stepIndex);
                        laneBuilder.add(LaneJsonParser.parseLaneInfo(stepJson));
                        stepIndex++;
                    }
                }
                legIndex++;
            }
            lanes = CollectionsKt.build(laneBuilder);
        } catch (JSONException ignored) {
            // no lanes when the steps can't be read
            lanes = emptyList;
        }
        List modes;
        try {
            // Same walk as the lane read, but a step that isn't an object makes getJSONObject
            // throw, which empties the whole list. Each step yields a (mode, name) pair: an
            // absent, null or blank mode becomes "driving" and a blank name becomes null, so
            // {"mode":" ","name":""} gives ("driving", null).
            JSONObject root = new JSONObject(new String(body, Charsets.UTF_8));
            JSONArray routesArr = root.getJSONArray("routes");
            JSONObject routeJson = routesArr.getJSONObject(0);
            JSONArray legsArr = routeJson.getJSONArray("legs");
            List laneBuilder = CollectionsKt.createListBuilder();
            int legIndex = 0;
            int legCount = legsArr.length();
            while (legIndex < legCount) {
                JSONObject legJson = legsArr.getJSONObject(legIndex);
                JSONArray stepsArr = legJson.optJSONArray("steps");
                if (stepsArr != null) {
                    int stepIndex = 0;
                    int stepCount = stepsArr.length();
                    while (stepIndex < stepCount) {
                        JSONObject stepObj = stepsArr.getJSONObject(stepIndex);
                        String mode = stepObj.isNull("mode") ? null : stepObj.optString("mode");
                        String ref = stepObj.isNull("name") ? null : stepObj.optString("name");
                        if (mode != null) {
                            if (StringsKt.isBlank(mode)) {
                                mode = null;
                            }
                            if (mode == null) {
                                mode = "driving";
                            }
                        } else {
                            mode = "driving";
                        }
                        String refVal = (ref != null && StringsKt.isBlank(ref)) ? null : ref;
                        laneBuilder.add(new Pair(mode, refVal));
                        stepIndex++;
                    }
                }
                legIndex++;
            }
            modes = CollectionsKt.build(laneBuilder);
        } catch (JSONException ignored) {
            // missing modes fall back to driving
            modes = emptyList;
        }
        List lanes2 = lanes;
        // Lanes are dropped as a whole rather than shifted, so 5 JSON steps against 4 route steps
        // give no lanes at all.
        if (lanes2.size() != route.getSteps().size()) {
            lanes2 = emptyList;
        }
        // Sums the "distance" of every leg. optDouble gives NaN when the key is missing. NaN and
        // infinities fail the range check, and negative values are rejected. Any of these falls
        // back to the route's own distance.
        Double totalDistance;
        try {
            JSONObject root = new JSONObject(new String(body, Charsets.UTF_8));
            org.json.JSONArray routesArr = root.getJSONArray("routes");
            org.json.JSONObject routeJson = routesArr.getJSONObject(0);
            org.json.JSONArray legsArr = routeJson.getJSONArray("legs");
            // An empty legs array also falls back to the route's distance.
            if (legsArr.length() != 0) {
                double d4 = 0.0;
                for (int li = 0; li < legsArr.length(); li++) {
                    double legDistance = legsArr.getJSONObject(li).optDouble("distance");
                    d4 += legDistance < 0.0 ? Double.NaN : legDistance;
                }
                Double d5;
                // Example: legs of 1200.5 and 799.5 sum to 2000.0, which is kept; a leg of -3
                // turns the sum into NaN, and the route distance is used instead.
                if (Math.abs(d4) <= Double.MAX_VALUE) {
                    boolean ok = false;
                    if (d4 >= 0.0) {
                        ok = true;
                    }
                    if (ok) {
                        d5 = d4;
                    } else {
                        d5 = null;
                    }
                } else {
                    d5 = null;
                }
                totalDistance = d5;
            } else {
                totalDistance = null;
            }
        } catch (JSONException e) {
            totalDistance = null;
        }
        double totalMeters = totalDistance != null ? totalDistance.doubleValue() : route.getDistance();
        // Pairs are taken by index only when there is exactly one pair per route step; otherwise
        // every step gets "driving" and its road name from the parsed step.
        boolean useStepModesAndNames = modes.size() == route.getSteps().size();
        Iterable stepsList = route.getSteps();
        ArrayList engineSteps = new ArrayList(
            CollectionsKt.collectionSizeOrDefault(stepsList, 10)
        );
        // accIndex gives each step its position for modes.get, and accDistance carries the
        // previous step's end, so the steps follow each other without gaps.
        int accIndex = 0;
        double accDistance = 0.0;
        for (Object obj : stepsList) {
            int idx = accIndex;
            accIndex++;
            if (idx < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            } else {
                RouteStep step = (RouteStep) obj;
                // A step with fewer than two geometry points has length 0, so it starts and ends
                // at the same distance.
                double stepMeters = 0.0;
                int i = 1;
                int gSize = step.getGeometry().size();
                while (i < gSize) {
                    GeographicCoordinate prev = (GeographicCoordinate) step.getGeometry().get(
                        i - 1
                    );
                    GeographicCoordinate cur = (GeographicCoordinate) step.getGeometry().get(i);
                    double lat1 = prev.getLat();
                    double lon1 = prev.getLng();
                    double lat2 = cur.getLat();
                    double lon2 = cur.getLng();
                    double v = 2;
                    double hDlat = Math.toRadians(lat2 - lat1) / v;
                    double v2 = Math.sin(hDlat);
                    double a1 = v2 * v2;
                    double rLat1 = Math.toRadians(lat1);
                    double rLat2 = Math.toRadians(lat2);
                    double cLat = Math.cos(rLat1) * Math.cos(rLat2);
                    double hDlon = Math.toRadians(lon2 - lon1) / v;
                    double v3 = Math.sin(hDlon);
                    double a2 = (cLat * v3) * v3;
                    // 1.2742E7 metres is twice a 6,371 km mean Earth radius in the haversine d =
                    // 2R·asin(√a). Example: two points 0.001° of latitude apart on one meridian
                    // give √a ≈ 8.727e-6 and about 111.2 m.
                    double fourRadius = 1.2742E7;
                    // Math.min caps asin's argument at 1 when rounding pushes √a just above it,
                    // where asin would return NaN.
                    stepMeters += fourRadius * Math.asin(Math.min(1.0, Math.sqrt(a1 + a2)));
                    i = i + 1;
                }
                // Step distances come only from geometry, so the last step's end need not equal
                // totalMeters, which comes from the legs or the route.
                double endDistance = accDistance + stepMeters;
                Pair modeName;
                if (useStepModesAndNames) {
                    modeName = (Pair) modes.get(idx);
                } else {
                    modeName = new Pair("driving", step.getRoadName());
                }
                String mode2 = (String) modeName.getFirst();
                String roadName = (String) modeName.getSecond();
                RouteStep2 engineStep = new RouteStep2(
                    accDistance, endDistance, mode2, roadName
                );
                engineSteps.add(engineStep);
                accDistance = endDistance;
            }
        }
        // The polyline covers the whole route geometry, not the step geometries, as parallel
        // latitude and longitude arrays; the 1 is passed to RoutePolyline unchanged.
        double[] lats = new double[route.getGeometry().size()];
        for (int i3 = 0; i3 < lats.length; i3++) {
            lats[i3] = ((GeographicCoordinate) route.getGeometry().get(i3)).getLat();
        }
        double[] lons = new double[route.getGeometry().size()];
        for (int i4 = 0; i4 < lons.length; i4++) {
            lons[i4] = ((GeographicCoordinate) route.getGeometry().get(i4)).getLng();
        }
        RoutePolyline polyline = new RoutePolyline(lats, lons, 1);
        int expected = engineSteps.size();
        // engineSteps holds one entry per route step, so lanes that passed the earlier size check
        // are kept here as well.
        List lanes3 = (lanes2.size() == expected) ? lanes2 : emptyList;
        return new RouteProgress(route, polyline, engineSteps, lanes3, totalMeters);
    }

    /** Summary map of a parsed route: type, distance, duration, step count and route version. */
    public static Map buildSummary(String type, Route route, int routeVersion) {
        // Distance comes from the route; duration is summed over its steps.
        double totalDistanceMeters = route.getDistance();
        // Example: steps of 30, 45.5 and 12 seconds give a duration of 87.5; a route with no steps
        // gives 0.0 and a step count of 0.
        double totalDurationSeconds = 0.0;
        Iterator stepIterator = route.getSteps().iterator();
        while (stepIterator.hasNext()) {
            RouteStep step = (RouteStep) stepIterator.next();
            double d = step.getDuration();
            totalDurationSeconds += d;
        }
        Pair[] pairs = new Pair[5];
        int sz = route.getSteps().size();
        pairs[0] = new Pair("type", type);
        Double v1 = totalDistanceMeters;
        pairs[1] = new Pair("distance", v1);
        Double v2 = totalDurationSeconds;
        pairs[2] = new Pair("duration", v2);
        Integer v3 = sz;
        pairs[3] = new Pair("steps", v3);
        Integer v4 = routeVersion;
        pairs[4] = new Pair("routeVersion", v4);
        // mapOf keeps the pairs' order, so the map iterates over type, distance, duration, steps
        // and routeVersion in that order.
        return MapsKt.mapOf(pairs);
    }
}
