package app.core;

/**
 * An event that carries a value. The relay replaces a RelayValue carried in by its own wrapped
 * copy before passing the event on.
 */
public final class RelayValueEvent extends RelayEvent {
    public final Object value;

    public RelayValueEvent(Object value) {
        this.value = value;
    }
}
