package app.task;

/**
 * One subscription kept by a Dispatcher until it is removed.
 */
public final class Subscription {
}
