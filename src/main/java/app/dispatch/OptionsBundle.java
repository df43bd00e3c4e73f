/*
 * Keeps each option's priority and value as one entry in a map sorted by option id. Values go in
 * through box and come out through unbox, so a value set to null is told apart from one never set.
 * Subclasses such as MutableConfig write to the same map.
 */
package app.dispatch;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * A fixed set of configuration values, ordered by option id.
 */
public class OptionsBundle implements Config {
    /**
     * The config classes built from a bundle pass this same map to super, so they share it rather
     * than copy it.
     */
    final TreeMap<Option<?>, Map.Entry<OptionPriority, Object>> values;

    OptionsBundle(TreeMap<Option<?>, Map.Entry<OptionPriority, Object>> values) {
        this.values = values;
    }

    /** A copy of the values of config, which later changes to config do not reach. */
    public static OptionsBundle from(Config config) {
        TreeMap<Option<?>, Map.Entry<OptionPriority, Object>> copy = new TreeMap<>();
        for (Option<?> option : config.getOptions()) {
            // Every option comes from getOptions, so the one-argument lookup finds it; a null
            // value is boxed again as NULL.
            copy.put(option, Map.entry(config.getOptionPriority(option), box(config.retrieveOption(option))));
        }
        return new OptionsBundle(copy);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T retrieveOption(Option<T> option, T valueIfMissing) {
        Map.Entry<OptionPriority, Object> entry = values.get(option);
        // A missing option gives valueIfMissing, but an option set to null gives null, because
        // NULL is unboxed.
        return entry == null ? valueIfMissing : (T) unbox(entry.getValue());
    }

    @Override
    public <T> T retrieveOption(Option<T> option) {
        // The two-argument call returns null both for a missing option and for one set to null, so
        // this check is what tells them apart.
        if (!values.containsKey(option)) {
            throw new IllegalArgumentException("Option does not exist: " + option);
        }
        return retrieveOption(option, null);
    }

    @Override
    public Set<Option<?>> getOptions() {
        // A read-only view of the live key set; later inserts, such as MutableConfig's, show up in
        // it.
        return Collections.unmodifiableSet(values.keySet());
    }

    @Override
    public OptionPriority getOptionPriority(Option<?> option) {
        Map.Entry<OptionPriority, Object> entry = values.get(option);
        if (entry == null) {
            throw new IllegalArgumentException("Option does not exist: " + option);
        }
        return entry.getKey();
    }

    // Map.entry refuses null values: a value set to null is kept as NULL.
    private static final Object NULL = new Object();

    static Object box(Object value) {
        return value == null ? NULL : value;
    }

    static Object unbox(Object value) {
        return value == NULL ? null : value;
    }
}
