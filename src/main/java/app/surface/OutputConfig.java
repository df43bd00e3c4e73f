package app.surface;

import android.graphics.Rect;
import android.util.Size;

import app.dispatch.GeoJsonWriter;

/**
 * What an output surface is drawn from: the input's size, the crop, the camera (null when the
 * input no longer carries the camera's transform), and the rotation and mirroring to apply.
 */
public final class OutputConfig {
    private final Size resolution;
    private final Rect cropRect;
    private final GeoJsonWriter camera;
    private final int rotationDegrees;
    private final boolean mirroring;

    public OutputConfig(Size resolution, Rect cropRect, GeoJsonWriter camera, int rotationDegrees, boolean mirroring) {
        this.resolution = resolution;
        this.cropRect = cropRect;
        this.camera = camera;
        this.rotationDegrees = rotationDegrees;
        this.mirroring = mirroring;
    }
}
