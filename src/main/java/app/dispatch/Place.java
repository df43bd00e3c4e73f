package app.dispatch;

/**
 * A state that the camera controls keep and hand back.
 */
public interface Place {
}
