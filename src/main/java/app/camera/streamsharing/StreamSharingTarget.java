package app.camera.streamsharing;

/**
 * The stream sharing use case, the target class that a stream sharing configuration names.
 */
public final class StreamSharingTarget {
}
