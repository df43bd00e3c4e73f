/*
 * Turns a decoded response body into a CarFailure when the body has an "error" map, and returns
 * null when the body or its "error" entry is not a map.
 */
package app.encoding;

import app.car.CarFailure;
import kotlin.text.StringsKt;
import java.util.Map;

public abstract class ErrorResponseParser {
    public static CarFailure parseErrorResponse(Object body) {
        Object obj;
        String str = null;
        Map map = body instanceof Map ? (Map) body : null;
        if (map != null) {
            obj = map.get("error");
        } else {
            obj = null;
        }
        Map map2 = obj instanceof Map ? (Map) obj : null;
        if (map2 == null) {
            return null;
        }
        Object obj2 = map2.get("kind");
        String str2 = obj2 instanceof String ? (String) obj2 : null;
        // A missing, non-string or blank "kind" falls back to "failed", so the failure kind is
        // never null or blank.
        if (str2 != null) {
            if (!StringsKt.isBlank(str2)) {
                str = str2;
            }
            if (str == null) {
                str = "failed";
            }
        } else {
            str = "failed";
        }
        return new CarFailure(str, ValueConverters.asString(map2.get("message")));
    }
}
