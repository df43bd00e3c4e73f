package app.camera.config;

/**
 * The image capture use case, the target class that its configuration names.
 */
public final class CaptureUseCase {
}
