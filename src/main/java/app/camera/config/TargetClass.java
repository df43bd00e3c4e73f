package app.camera.config;

/**
 * The target class that a TargetConfigBuilder of type 0 names in its configuration.
 */
public final class TargetClass {
}
