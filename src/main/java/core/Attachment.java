package core;

/**
 * A use case attached to an open camera.
 */
public interface Attachment {
}
