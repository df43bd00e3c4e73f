package app.camera.config;

/**
 * The state of an image analysis use case's analyzer: whether it is attached to a camera, whether
 * its images report no rotation, and the rotation its images need.
 */
public class ImageAnalyzer {
    /** Cleared on detaching; a detached analyzer dispatches no images. */
    public volatile boolean attached;
    /** When set, the images handed on report a rotation of 0 instead of rotationDegrees. */
    public volatile boolean isMirrored;
    /** The rotation, in degrees, that turns an image upright. */
    public volatile int rotationDegrees;
}
