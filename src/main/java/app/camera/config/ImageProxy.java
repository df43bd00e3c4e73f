package app.camera.config;

/**
 * An image from the camera: its size, what is known of it, and its pixels, until it is closed.
 */
public interface ImageProxy {
    Padding getInfo();

    /** The image's pixels (YUV planes); null once they are gone. */
    android.media.Image getImage();

    /** Gives the image back to the camera. */
    void close();

    int getWidth();

    int getHeight();
}
