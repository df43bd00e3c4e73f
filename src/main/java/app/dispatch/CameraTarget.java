package app.dispatch;

/**
 * A CameraX session configuration: the use cases' surfaces and settings that one capture session
 * would run with.
 */
public final class CameraTarget {
}
