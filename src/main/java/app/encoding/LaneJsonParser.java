/*
 * Turns lane guidance JSON into a StepGuide whose values are plain Java Maps, Lists and scalars.
 * parseLaneInfo reads the signpost object, the lane hint and the lanes source, and reads the
 * lanes_inferred array only when the source is "inferred". parseJsonObject and parseJsonValue call
 * each other, so objects and arrays nested to any depth become Maps and Lists, with JSON nulls
 * turned into Java null.
 */
package app.encoding;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.nav.StepGuide;
import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

public abstract class LaneJsonParser {
    /**
     * Returns null for null input, and also when, all at once, signpost is not an object,
     * lane_hint_m is not a number and lanes_source is not a string.
     */
    public static StepGuide parseLaneInfo(JSONObject obj) {
        if (obj == null) {
            return null;
        }

        Map signpost = null;
        JSONObject signpostJson = obj.optJSONObject("signpost");
        if (signpostJson != null) {
            signpost = parseJsonObject(signpostJson);
        }

        Object hintVal = obj.opt("lane_hint_m");
        // A hint stored as text, such as "12", is not a Number and counts as absent.
        Number hintNum = hintVal instanceof Number ? (Number) hintVal : null;
        Double laneHintMeters = hintNum != null ? hintNum.doubleValue() : null;

        Object srcVal = obj.opt("lanes_source");
        String lanesSource = srcVal instanceof String ? (String) srcVal : null;

        List<Map> lanesInferred = null;
        // areEqual accepts a null source, which skips the array and leaves lanesInferred null.
        if (Intrinsics.areEqual(lanesSource, "inferred")) {
            JSONArray jsonArray = obj.optJSONArray("lanes_inferred");
            if (jsonArray != null) {
                IntRange indices = RangesKt.until(0, jsonArray.length());
                List<Map> list = new ArrayList<>();
                for (Iterator iterator = indices.iterator(); iterator.hasNext(); ) {
                    int index = ((IntIterator) iterator).nextInt();
                    // Elements that are not objects yield null and are dropped, so [{...}, 5,
                    // {...}] gives a list of two maps.
                    JSONObject elementJson = jsonArray.optJSONObject(index);
                    Map parsedElement = null;
                    if (elementJson != null) {
                        Map map = MapsKt.createMapBuilder();
                        Iterator keys = elementJson.keys();
                        Intrinsics.checkNotNullExpressionValue(keys, "keys(...)");
                        while (keys.hasNext()) {
                            String k = (String) keys.next();
                            Intrinsics.checkNotNull(k);
                            Object val = elementJson.opt(k);
                            map.put(k, parseJsonValue(val));
                        }
                        parsedElement = MapsKt.build(map);
                    }
                    if (parsedElement != null) {
                        list.add(parsedElement);
                    }
                }
                lanesInferred = list;
            }
        }

        // lanesInferred is never checked on its own, since it is only set when lanesSource is
        // "inferred".
        if (signpost != null || laneHintMeters != null || lanesSource != null) {
            return new StepGuide(signpost, laneHintMeters, lanesSource, lanesInferred);
        }

        return null;
    }

    public static Map parseJsonObject(JSONObject o) {
        Intrinsics.checkNotNullParameter(o, "o");
        Map map = MapsKt.createMapBuilder();
        Iterator keys = o.keys();
        Intrinsics.checkNotNullExpressionValue(keys, "keys(...)");
        while (keys.hasNext()) {
            String k = (String) keys.next();
            Intrinsics.checkNotNull(k);
            map.put(k, parseJsonValue(o.opt(k)));
        }
        return MapsKt.build(map);
    }

    public static Object parseJsonValue(Object val) {
        // JSONObject.NULL marks an explicit JSON null; it and a Java null both map to null.
        if (val == null || val.equals(JSONObject.NULL)) {
            return null;
        }
        if (val instanceof JSONObject) {
            return parseJsonObject((JSONObject) val);
        }
        if (val instanceof JSONArray) {
            JSONArray arr = (JSONArray) val;
            IntRange indices = RangesKt.until(0, arr.length());
            // Sized to the array length up front.
            List<Object> list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(indices, 10));
            for (Iterator iterator = indices.iterator(); iterator.hasNext(); ) {
                int i = ((IntIterator) iterator).nextInt();
                list.add(parseJsonValue(arr.opt(i)));
            }
            return list;
        }
        // Strings, numbers and booleans pass through unchanged.
        return val;
    }
}
