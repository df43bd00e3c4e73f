package app.dispatch;

import android.util.Size;

/**
 * The image output settings of a use case's configuration: the target rotation, the rotation the
 * app set, and the target size.
 */
public interface MetadataReader extends Config {
    Option<Integer> KEY_ROTATION = Option.create("camerax.core.imageOutput.targetRotation", int.class);
    Option<Integer> KEY_APP_ROTATION = Option.create("camerax.core.imageOutput.appTargetRotation", int.class);
    Option<Size> KEY_SIZE = Option.create("camerax.core.imageOutput.targetResolution", Size.class);

    /** The target rotation, or valueIfMissing when none is set. */
    default int getInt(int valueIfMissing) {
        return retrieveOption(KEY_ROTATION, valueIfMissing);
    }
}
