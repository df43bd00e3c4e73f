package app.camera.config;

/**
 * A camera options request: once the future that applies the options completes, its result is
 * handed out in place of the future's Void (CallbackFunction1 kind 9).
 */
public final class CameraOptions {
    public Object result;
}
