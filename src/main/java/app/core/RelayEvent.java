package app.core;

/**
 * An event passed through an EventRelay to its listeners.
 */
public class RelayEvent {
}
