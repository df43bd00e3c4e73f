package app.listeners;

/**
 * A handler of back events, registered with a dispatcher.
 */
public interface Listener {
}
