package app.camera.config;

/**
 * The preview use case, the target class that its configuration names.
 */
public final class PreviewUseCase {
}
