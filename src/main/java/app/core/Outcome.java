package app.core;

/**
 * The camera is closed; cause says why when it closed on an error, and is null otherwise.
 */
public final class Outcome extends SuspendConfig {
    public final Throwable cause;

    public Outcome(Throwable cause) {
        this.cause = cause;
    }
}
