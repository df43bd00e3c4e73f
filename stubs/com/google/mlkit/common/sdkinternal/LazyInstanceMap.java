// Stand-in for ML Kit's LazyInstanceMap (ML Kit is served only as AARs): one instance per key, made by
// create the first time the key is asked for.
package com.google.mlkit.common.sdkinternal;

import java.util.HashMap;
import java.util.Map;

public abstract class LazyInstanceMap<K, V> {
    private final Map<K, V> instances = new HashMap<>();

    public V get(K key) {
        synchronized (instances) {
            V instance = instances.get(key);
            if (instance == null) {
                instance = create(key);
                instances.put(key, instance);
            }
            return instance;
        }
    }

    protected abstract V create(K key);
}
