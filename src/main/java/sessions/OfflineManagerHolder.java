package sessions;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Collects map entries under keys as they are handed over one at a time; an entry whose key is
 * already held under the same Key replaces the earlier value. Read entries under the holder's lock.
 */
public final class OfflineManagerHolder {
    public final Map<Key, Map<Object, Object>> entries = new LinkedHashMap<>();

    public synchronized void handleEntry(Key key, Map.Entry entry) {
        Map<Object, Object> group = entries.get(key);
        if (group == null) {
            group = new LinkedHashMap<>();
            entries.put(key, group);
        }
        group.put(entry.getKey(), entry.getValue());
    }
}
