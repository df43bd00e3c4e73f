package app.camera.config;

import android.media.ImageReader;

/**
 * An image reader that images are acquired from.
 */
public final class ImageReaderHolder {
    public final ImageReader reader;

    public ImageReaderHolder(ImageReader reader) {
        this.reader = reader;
    }
}
