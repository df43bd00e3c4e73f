package app.camera.config;

import android.graphics.Rect;
import android.util.Size;

/**
 * An image handed to the analyzer in place of another: the same picture (closing it closes the
 * other) with new image info, and with the given size, or the image's own size when none is given.
 * Its crop is the whole image until one is set.
 */
public final class ScanFinisher implements ImageProxy {
    /** The lock under which the image's state is changed. */
    public final Object lock = new Object();
    public final int width;
    public final int height;
    /** The part of the image to analyze. */
    public Rect cropRect;
    private final Padding info;
    private final ImageProxy image;

    public ScanFinisher(ImageProxy image, Size resolution, Padding info) {
        this.image = image;
        if (resolution == null) {
            this.width = image.getWidth();
            this.height = image.getHeight();
        } else {
            this.width = resolution.getWidth();
            this.height = resolution.getHeight();
        }
        this.info = info;
        this.cropRect = new Rect(0, 0, width, height);
    }

    @Override
    public Padding getInfo() {
        return info;
    }

    @Override
    public android.media.Image getImage() {
        return image.getImage();
    }

    @Override
    public void close() {
        image.close();
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }
}
