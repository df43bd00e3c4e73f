/*
 * Builds a NavAlert from a loosely typed map, returning null unless the input is a Map with a
 * non-blank String id and a non-blank title; the optional fields get defaults.
 */
package app.encoding;

import app.car.NavAlert;
import kotlin.text.StringsKt;

import java.util.Map;

public abstract class AlertParser {
    public static NavAlert parseAlert(Object raw) {
        Map m = raw instanceof Map ? (Map) raw : null;
        if (m == null) return null;
        Object idValue = m.get("id");
        String id = idValue instanceof String ? (String) idValue : null;
        if (id == null) return null;
        // A whitespace-only id such as "  " is rejected the same way as a missing one.
        String idStripped = !StringsKt.isBlank(id) ? id : null;
        if (idStripped == null) return null;
        String title = ValueConverters.asString(m.get("title"));
        if (StringsKt.isBlank(title)) return null;
        Object severityValue = m.get("severity");
        String severityStr = severityValue instanceof String ? (String) severityValue : null;
        // Severity falls back to "info" when absent or not a String, e.g. the number 2; kind below
        // falls back to "" by the same rule.
        String severity = severityStr != null ? severityStr : "info";
        Object kindValue = m.get("kind");
        String kindStr = kindValue instanceof String ? (String) kindValue : null;
        String kind = kindStr != null ? kindStr : "";
        return new NavAlert(idStripped, title, ValueConverters.asString(m.get("detail")), severity, kind);
    }
}
