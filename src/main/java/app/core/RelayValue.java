package app.core;

/**
 * A value that events carry into an EventRelay.
 */
public interface RelayValue {
}
