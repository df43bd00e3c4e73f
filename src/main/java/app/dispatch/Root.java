package app.dispatch;

/**
 * The root of a camera's state.
 */
public interface Root {
}
