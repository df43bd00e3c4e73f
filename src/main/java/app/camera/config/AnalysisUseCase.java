package app.camera.config;

/**
 * The image analysis use case, the target class that its configuration names.
 */
public final class AnalysisUseCase {
}
