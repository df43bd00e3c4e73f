package app.secondary;

/** The options a SecondaryEventLogger is made for; LazyFactory2 keeps one logger per options object. */
public final class SecondaryLoggingOptions {
}
