package app.match;

/**
 * A condition registered with a camera controller; its registrations (app.dispatch.Match) are found
 * again by identity of the matcher (CallbackFunction1 kind 7).
 */
public interface Matcher {
}
