package app.camerapipe;

/**
 * The camera-state and capture callbacks registered for a camera, by executor.
 */
public final class CaptureDefaults {
}
