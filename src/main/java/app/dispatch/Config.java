package app.dispatch;

import java.util.Set;

/**
 * A read-only set of configuration values, each under its option and with the priority it was set
 * with.
 */
public interface Config {
    /** How firmly a value was set; a value of a higher priority is not replaced by a lower one. */
    enum OptionPriority {
        ALWAYS_OVERRIDE,
        HIGH_PRIORITY_REQUIRED,
        REQUIRED,
        OPTIONAL
    }

    <T> T retrieveOption(Option<T> option, T valueIfMissing);

    /** The value under option; an option that is not set is refused. */
    <T> T retrieveOption(Option<T> option);

    Set<Option<?>> getOptions();

    OptionPriority getOptionPriority(Option<?> option);
}
