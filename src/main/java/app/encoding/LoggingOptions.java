package app.encoding;

/** The options an EventLogger is made for; LazyFactory2 keeps one logger per options object. */
public final class LoggingOptions {
}
