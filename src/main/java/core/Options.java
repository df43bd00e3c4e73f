package core;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Settings to apply, by name, in the order they were given.
 */
public final class Options {
    public final Map<String, Object> values;

    public Options(Map<String, Object> values) {
        this.values = Collections.unmodifiableMap(new LinkedHashMap<>(values));
    }
}
