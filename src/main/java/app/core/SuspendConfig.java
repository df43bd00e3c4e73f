package app.core;

/**
 * A state of an open camera as its device manager follows it. ResultCheckCoroutine waits for one
 * of the two end states, RouteSet (closing) and Outcome (closed).
 */
public abstract class SuspendConfig {
}
