package geometry;

/**
 * A listener handed to the camera controls.
 */
public interface Alternative {
}
