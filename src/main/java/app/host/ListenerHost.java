package app.host;

/**
 * The owner of a back-event dispatcher.
 */
public interface ListenerHost {
}
