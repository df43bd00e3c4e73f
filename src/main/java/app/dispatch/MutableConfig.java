package app.dispatch;

import java.util.Map;
import java.util.TreeMap;

/**
 * A configuration that values can be set in. A value set again replaces the one there unless that
 * one was set with a higher priority.
 */
public final class MutableConfig extends OptionsBundle {
    private MutableConfig() {
        super(new TreeMap<>());
    }

    public static MutableConfig create() {
        return new MutableConfig();
    }

    public <T> void insertOption(Option<T> option, T value) {
        insertOption(option, OptionPriority.OPTIONAL, value);
    }

    public <T> void insertOption(Option<T> option, OptionPriority priority, T value) {
        Map.Entry<OptionPriority, Object> old = values.get(option);
        if (old != null && old.getKey().compareTo(priority) < 0) {
            return;
        }
        values.put(option, Map.entry(priority, box(value)));
    }
}
