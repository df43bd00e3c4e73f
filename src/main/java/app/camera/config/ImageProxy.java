package app.camera.config;

/**
 * An image from the camera: its size and what is known of it.
 */
public interface ImageProxy {
    Padding getInfo();

    int getWidth();

    int getHeight();
}
