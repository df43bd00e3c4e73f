package app.common;

/**
 * Holds one pending callback; a completion handler (CallbackFunction1's default branch) empties
 * it once the work it waited for has ended.
 */
public final class Slot {
    public Object callback;
}
