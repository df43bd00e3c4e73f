// Stand-in for ML Kit's InputImage (ML Kit is served only as AARs): an image to detect in, from a
// camera frame (its luminance plane) or a bitmap, with the rotation that turns it upright.
package com.google.mlkit.vision.common;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.Image;

import java.nio.ByteBuffer;

public class InputImage {
    private final int width;
    private final int height;
    private final int rotationDegrees;
    private final byte[] luminance;

    private InputImage(int width, int height, int rotationDegrees, byte[] luminance) {
        this.width = width;
        this.height = height;
        this.rotationDegrees = rotationDegrees;
        this.luminance = luminance;
    }

    /** A YUV camera frame; its first plane holds the luminance. */
    public static InputImage fromMediaImage(Image image, int rotationDegrees) {
        Image.Plane plane = image.getPlanes()[0];
        ByteBuffer buffer = plane.getBuffer();
        int width = image.getWidth();
        int height = image.getHeight();
        byte[] luminance = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                luminance[y * width + x] = buffer.get(y * plane.getRowStride() + x * plane.getPixelStride());
            }
        }
        return new InputImage(width, height, rotationDegrees, luminance);
    }

    public static InputImage fromBitmap(Bitmap bitmap, int rotationDegrees) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        byte[] luminance = new byte[width * height];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            luminance[i] = (byte) ((Color.red(p) * 299 + Color.green(p) * 587 + Color.blue(p) * 114) / 1000);
        }
        return new InputImage(width, height, rotationDegrees, luminance);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getRotationDegrees() {
        return rotationDegrees;
    }

    /** The luminance turned upright: {width, height} of the result in size, one byte a pixel. */
    byte[] uprightLuminance(int[] size) {
        int turns = ((rotationDegrees % 360) + 360) % 360 / 90;
        byte[] data = luminance;
        int w = width;
        int h = height;
        for (int t = 0; t < turns; t++) {
            byte[] rotated = new byte[data.length];
            // A quarter turn clockwise: the pixel at (x, y) goes to (h - 1 - y, x).
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    rotated[x * h + (h - 1 - y)] = data[y * w + x];
                }
            }
            data = rotated;
            int swap = w;
            w = h;
            h = swap;
        }
        size[0] = w;
        size[1] = h;
        return data;
    }

    /** For the barcode scanner stand-in, in another package. */
    public static byte[] luminanceOf(InputImage image, int[] size) {
        return image.uprightLuminance(size);
    }
}
