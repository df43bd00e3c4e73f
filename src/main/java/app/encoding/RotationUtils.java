package app.encoding;

import android.view.Surface;

/**
 * Turns a display rotation constant into degrees.
 */
public final class RotationUtils {
    private RotationUtils() {
    }

    /** Surface.ROTATION_0, _90, _180 and _270 give 0, 90, 180 and 270; any other value is refused. */
    public static int toDegrees(int rotation) {
        switch (rotation) {
            case Surface.ROTATION_0:
                return 0;
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                throw new IllegalArgumentException("Unsupported surface rotation: " + rotation);
        }
    }
}
