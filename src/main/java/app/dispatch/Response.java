package app.dispatch;

/**
 * A request handed to the camera controls.
 */
public interface Response {
}
