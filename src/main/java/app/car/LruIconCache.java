/*
 * LinkedHashMap of icons keyed by string that evicts its eldest entry once an insert pushes the
 * size past 48; because accessOrder is true, the eldest entry is the least recently accessed one.
 */
package app.car;

import androidx.car.app.model.CarIcon;

import java.util.LinkedHashMap;
import java.util.Map;

public final class LruIconCache extends LinkedHashMap<String, CarIcon> {
    public LruIconCache(int capacity, float loadFactor, boolean accessOrder) {
        super(capacity, loadFactor, accessOrder);
    }

    // Keeps only the 48 most recently used icons.
    @Override public final boolean removeEldestEntry(Map.Entry<String, CarIcon> eldest) {
        return size() > 48;
    }
}
