package app.camera.config;

import android.graphics.Matrix;

import app.dispatch.TagBundle;

/**
 * What is known of one image: the tags of the request that made it, its timestamp, the rotation that
 * turns it upright, the sensor-to-buffer transform, and the value the source image reported as its
 * rotation.
 */
public final class Padding {
    private final TagBundle tagBundle;
    private final long timestamp;
    private final int rotationDegrees;
    private final Matrix transform;
    private final int rotation;

    public Padding(TagBundle tagBundle, long timestamp, int rotationDegrees, Matrix transform, int rotation) {
        this.tagBundle = tagBundle;
        this.timestamp = timestamp;
        this.rotationDegrees = rotationDegrees;
        this.transform = transform;
        this.rotation = rotation;
    }

    public TagBundle getTagBundle() {
        return tagBundle;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getRotationDegrees() {
        return rotationDegrees;
    }

    public int getRotation() {
        return rotation;
    }
}
