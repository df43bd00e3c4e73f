package app.listeners;

/**
 * A back-event handler registered with a priority: 0 for an overlay, 1 for the default level.
 */
public interface PrioritizedListener extends Listener {
}
