package app.core;

/**
 * The relay's wrapper around the last value it passed on; the relay keeps it as its current value
 * and hands the same instance to its listeners.
 */
public final class WrappedRelayValue {
    public final RelayValue value;

    public WrappedRelayValue(RelayValue value) {
        this.value = value;
    }
}
