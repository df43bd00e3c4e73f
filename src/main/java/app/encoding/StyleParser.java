/*
 * Converts decoded style data for truck restriction layers into RestrictionLayer objects keyed by
 * layer id. parseLayers walks the id list in TruckRestrictionLayers and looks each id up in the
 * input map. It serializes each layer's filter list to JSON text and hands its layout and paint
 * maps to parseProperties. parseProperties wraps booleans, finite numbers and strings as Const
 * values, and qualifying lists as Expr values holding JSON text.
 */
package app.encoding;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import app.nav.Const;
import app.nav.Expr;
import app.nav.RestrictionLayer;
import app.nav.TruckRestrictionLayers;

public abstract class StyleParser {

    /**
     * Only String keys are kept, in input order. A value that cannot be wrapped leaves its key out
     * rather than storing null. Input that is not a Map returns an empty map.
     */
    public static Map parseProperties(Object obj) {
        Map map = obj instanceof Map ? (Map) obj : null;
        if (map == null) {
            return MapsKt.emptyMap();
        }
        Map result = new LinkedHashMap();
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            Object key = entry.getKey();
            Object value = entry.getValue();

            if (!(key instanceof String)) {
                continue;
            }

            Object parsedValue = null;
            if (value instanceof Boolean) {
                parsedValue = new Const(value);
            } else if (value instanceof Number) {
                // Any Number is narrowed to float first, so a Long 3 becomes 3.0f and a double
                // such as 1e40 becomes infinite and is dropped.
                float f = ((Number) value).floatValue();
                // Infinite and NaN values are skipped
                if (Math.abs(f) <= Float.MAX_VALUE) {
                    parsedValue = new Const(f);
                }
            } else if (value instanceof String) {
                parsedValue = new Const(value);
            } else if (value instanceof List) {
                List list = (List) value;
                // A list led by a String is taken as an expression and serialized whole, so
                // ["get","weight"] becomes that same JSON text.
                if (CollectionsKt.firstOrNull(list) instanceof String) {
                    // JSONArray.toString() yields null when the array cannot be serialized
                    String serialized = new JSONArray(list).toString();
                    if (serialized != null) {
                        parsedValue = new Expr(serialized);
                    }
                } else if (!((Collection) value).isEmpty()) {
                    Iterable iterable = (Iterable) value;
                    // Stays false if the loop breaks on the first non-Number, so [1, true]
                    // produces no value; it turns true only once every element is a Number.
                    boolean allNumbers = false;
                    if (!(iterable instanceof Collection) || !((Collection) iterable).isEmpty()) {
                        Iterator iterator = iterable.iterator();
                        while (true) {
                            if (!iterator.hasNext()) {
                                allNumbers = true;
                                break;
                            }
                            Object val = iterator.next();
                            if (!(val instanceof Number)) {
                                break;
                            }
                        }
                    }
                    if (allNumbers) {
                        // The numeric list is wrapped in a list after "literal" before it is
                        // serialized.
                        List transformedList = CollectionsKt.listOf("literal", value);
                        // For example [10, 20] becomes the text ["literal",[10,20]].
                        String serialized = new JSONArray(transformedList).toString();
                        if (serialized != null) {
                            parsedValue = new Expr(serialized);
                        }
                    }
                }
            }

            if (parsedValue != null) {
                result.put(key, parsedValue);
            }
        }
        return result;
    }

    /**
     * Output keys follow the order of truckLayerIds; input keys not in that list are ignored, and
     * an id whose value is not a Map gets no entry.
     */
    public static Map parseLayers(Object obj) {
        Map stylesData = obj instanceof Map ? (Map) obj : null;
        if (stylesData == null) {
            return MapsKt.emptyMap();
        }
        Map result = new LinkedHashMap();
        for (String layerId : (List<String>) TruckRestrictionLayers.truckLayerIds) {
            Object layerObj = stylesData.get(layerId);
            Map layerMap = layerObj instanceof Map ? (Map) layerObj : null;
            if (layerMap == null) {
                continue;
            }

            // A missing or non-list filter also leaves filterStr null.
            Object filterObj = layerMap.get("filter");
            List filterList = filterObj instanceof List ? (List) filterObj : null;
            String filterStr = null;
            if (filterList != null) {
                // A filter whose first element is not a String is dropped, so the layer gets a
                // null filter.
                if (!(CollectionsKt.firstOrNull(filterList) instanceof String)) {
                    filterList = null;
                }
                if (filterList != null) {
                    filterStr = new JSONArray(filterList).toString();
                }
            }

            // Absent layout or paint become empty maps, because parseProperties returns one for
            // non-Map input.
            Map layout = parseProperties(layerMap.get("layout"));
            Map paint = parseProperties(layerMap.get("paint"));

            result.put(layerId, new RestrictionLayer(filterStr, layout, paint));
        }
        return result;
    }
}
