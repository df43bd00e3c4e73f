package app.encoding;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.nav.StepGuide;
import kotlin.jvm.internal.Intrinsics;

public abstract class LaneJsonParser {
    /**
     * Returns null for null input, and also when signpost, lane_hint_m and lanes_source are all
     * absent.
     */
    public static StepGuide parseLaneInfo(JSONObject obj) {
        if (obj == null) {
            return null;
        }

        T3.f_2 signpost = null;
        JSONObject signpostJson = obj.optJSONObject("signpost");
        if (signpostJson != null) {
            signpost = parseJsonObject(signpostJson);
        }

        // Only JSON numbers count: a string such as "12" leaves the hint null.
        Object hintVal = obj.opt("lane_hint_m");
        Number hintNum = hintVal instanceof Number ? (Number) hintVal : null;
        Double laneHintMeters = hintNum != null ? hintNum.doubleValue() : null;

        Object srcVal = obj.opt("lanes_source");
        String lanesSource = srcVal instanceof String ? (String) srcVal : null;

        List<T3.f_2> lanesInferred = null;
        // lanes_inferred is read only when lanes_source is exactly "inferred". areEqual tolerates
        // a null source.
        if (Intrinsics.areEqual(lanesSource, "inferred")) {
            JSONArray jsonArray = obj.optJSONArray("lanes_inferred");
            if (jsonArray != null) {
                l4.a_2 indices = RangeUtils.range(0, jsonArray.length());
                List<T3.f_2> list = new ArrayList<>();
                for (Iterator iterator = indices.iterator(); iterator.hasNext(); ) {
                    int index = ((l4.b_2) iterator).nextInt();
                    JSONObject elementJson = jsonArray.optJSONObject(index);
                    T3.f_2 parsedElement = null;
                    // Elements that are not JSON objects are skipped, so this list can be shorter
                    // than the array.
                    if (elementJson != null) {
                        T3.f_2 map = S3.x_2.a();
                        Iterator keys = elementJson.keys();
                        Intrinsics.checkNotNullExpressionValue(keys, "keys(...)");
                        while (keys.hasNext()) {
                            String k = (String) keys.next();
                            Intrinsics.checkNotNull(k);
                            Object val = elementJson.opt(k);
                            map.put(k, parseJsonValue(val));
                        }
                        parsedElement = map.b();
                    }
                    if (parsedElement != null) {
                        list.add(parsedElement);
                    }
                }
                lanesInferred = list;
            }
        }

        // lanesInferred alone never yields a result, since it is only filled when lanes_source is
        // set.
        if (signpost != null || laneHintMeters != null || lanesSource != null) {
            return new StepGuide(signpost, laneHintMeters, lanesSource, lanesInferred);
        }

        return null;
    }

    public static T3.f_2 parseJsonObject(JSONObject o) {
        Intrinsics.checkNotNullParameter(o, "o");
        T3.f_2 map = S3.x_2.a();
        Iterator keys = o.keys();
        Intrinsics.checkNotNullExpressionValue(keys, "keys(...)");
        while (keys.hasNext()) {
            String k = (String) keys.next();
            Intrinsics.checkNotNull(k);
            map.put(k, parseJsonValue(o.opt(k)));
        }
        return map.b();
    }

    /**
     * JSONObject.NULL and null both map to null. Nested objects and arrays are converted
     * recursively, and other values are returned as they are.
     */
    public static Object parseJsonValue(Object val) {
        if (val == null || val.equals(JSONObject.NULL)) {
            return null;
        }
        if (val instanceof JSONObject) {
            return parseJsonObject((JSONObject) val);
        }
        if (val instanceof JSONArray) {
            JSONArray arr = (JSONArray) val;
            l4.a_2 indices = RangeUtils.range(0, arr.length());
            List<Object> list = new ArrayList<>(S3.o_2.j(indices));
            for (Iterator iterator = indices.iterator(); iterator.hasNext(); ) {
                int i = ((l4.b_2) iterator).nextInt();
                // Unlike lanes_inferred, array positions are kept here, null entries included.
                list.add(parseJsonValue(arr.opt(i)));
            }
            return list;
        }
        return val;
    }
}
