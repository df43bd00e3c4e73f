package app.encoding;

import app.car.Place;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class ListParser {
    /**
     * Places sent by the phone (search results, favorites, recents), each as {id, name, address,
     * lat, lng, distanceM?, kind?}. Anything but a list gives an empty list. Entries that are not
     * maps, or whose coordinates are not finite numbers within -90..90 and -180..180, are skipped.
     */
    public static List parse(Object raw) {
        List list = raw instanceof List ? (List) raw : null;
        ArrayList places = new ArrayList();
        if (list == null) {
            return places;
        }
        for (Object item : list) {
            Map m = item instanceof Map ? (Map) item : null;
            if (m == null) {
                continue;
            }
            Double lat = ValueConverters.asDouble(m.get("lat"));
            Double lng = ValueConverters.asDouble(m.get("lng"));
            // NaN fails every comparison, and the infinities fall outside the ranges.
            if (lat == null || lng == null || !(-90.0 <= lat && lat <= 90.0) || !(-180.0 <= lng && lng <= 180.0)) {
                continue;
            }
            Object kind = m.get("kind");
            places.add(new Place(ValueConverters.asString(m.get("id")), ValueConverters.asString(m.get("name")),
                    ValueConverters.asString(m.get("address")), lat, lng,
                    NavigationProgressParser.parseNonNegativeDouble(m.get("distanceM")),
                    kind instanceof String ? (String) kind : null));
        }
        return places;
    }
}
