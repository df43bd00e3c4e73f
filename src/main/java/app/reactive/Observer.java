package app.reactive;

/**
 * Receives the values a source hands on, one call per value.
 */
public interface Observer {
    void onValue(Object value);
}
