package app.back;

/**
 * The platform back callback of one dispatcher.
 */
public final class BackCallback {
    public final BackDispatcher dispatcher;

    public BackCallback(BackDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }
}
