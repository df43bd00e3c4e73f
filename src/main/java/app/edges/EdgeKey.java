package app.edges;

import android.graphics.Rect;

/**
 * What a processing node makes one output edge from: the crop of the input, the rotation and
 * mirroring to apply, and the output's image format.
 */
public final class EdgeKey {
    public final Rect cropRect;
    public final int rotationDegrees;
    public final boolean mirroring;
    public final int format;

    public EdgeKey(Rect cropRect, int rotationDegrees, boolean mirroring, int format) {
        this.cropRect = cropRect;
        this.rotationDegrees = rotationDegrees;
        this.mirroring = mirroring;
        this.format = format;
    }
}
