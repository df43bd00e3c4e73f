package app.dispatch;

/**
 * What a use case is for.
 */
public enum UseCaseType {
    IMAGE_CAPTURE,
    PREVIEW,
    IMAGE_ANALYSIS,
    STREAM_SHARING
}
