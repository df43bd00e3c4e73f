/*
 * Creates an ImageReader with the given size, pixel format and maximum count of simultaneously
 * acquired images, wrapped in an ImageReaderHolder.
 */
package app.encoding;

import android.media.ImageReader;
import app.camera.config.ImageReaderHolder;

public abstract class ImageReaderFactory {
    public static final ImageReaderHolder createImageReader(int width, int height, int format, int maxImages) {
        ImageReader reader = ImageReader.newInstance(width, height, format, maxImages);
        return new ImageReaderHolder(reader);
    }
}
