package app.camera.config;

/**
 * The dynamic range of a use case's images.
 */
public enum DynamicRangeSpec {
    SDR
}
