package app.encoding;

import app.car.LocalizedTexts;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class TextsParser {
    /**
     * The car's texts from the phone: a map of text name to text. Entries whose key or value is not
     * a String are left out. Anything but a map gives null.
     */
    public static LocalizedTexts parse(Object raw) {
        Map map = raw instanceof Map ? (Map) raw : null;
        if (map == null) {
            return null;
        }
        LinkedHashMap texts = new LinkedHashMap();
        for (Object entry : map.entrySet()) {
            Object key = ((Map.Entry) entry).getKey();
            Object value = ((Map.Entry) entry).getValue();
            if (key instanceof String && value instanceof String) {
                texts.put(key, value);
            }
        }
        return new LocalizedTexts(texts);
    }
}
