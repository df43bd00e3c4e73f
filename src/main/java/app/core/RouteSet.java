package app.core;

/**
 * The camera is closing.
 */
public final class RouteSet extends SuspendConfig {
    public static final RouteSet INSTANCE = new RouteSet();
}
