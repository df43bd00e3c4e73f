package app.back;

/**
 * Dispatches the back presses of an activity to the callbacks registered with it.
 */
public class BackDispatcher {
}
