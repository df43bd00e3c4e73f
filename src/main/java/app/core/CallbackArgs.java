package app.core;

/** The argument that TaskRunner kind 0 hands to its CallbackFunction1 when it runs. */
public final class CallbackArgs {
}
