/*
 * Answers each option query of a stream sharing use case by passing it to the OptionsBundle given
 * at construction, so every value, option set and priority comes from that bundle.
 */
package app.camera.streamsharing;

import java.util.Set;

import app.dispatch.Option;
import app.dispatch.OptionsBundle;
import app.dispatch.UseCaseConfig;

/**
 * The fixed configuration of a stream sharing use case: it reads the options it was made from.
 */
public final class UseCaseConfigImpl implements UseCaseConfig {
    private final OptionsBundle options;

    public UseCaseConfigImpl(OptionsBundle options) {
        this.options = options;
    }

    @Override
    public <T> T retrieveOption(Option<T> option, T valueIfMissing) {
        // Missing options get whatever the bundle returns for valueIfMissing; this class adds no
        // default of its own.
        return options.retrieveOption(option, valueIfMissing);
    }

    @Override
    public <T> T retrieveOption(Option<T> option) {
        return options.retrieveOption(option);
    }

    @Override
    public Set<Option<?>> getOptions() {
        return options.getOptions();
    }

    @Override
    public OptionPriority getOptionPriority(Option<?> option) {
        return options.getOptionPriority(option);
    }
}
