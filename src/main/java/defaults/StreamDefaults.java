package defaults;

import android.hardware.camera2.CameraMetadata;

import stream.StreamOption;

/**
 * The stream use case that a stream has when none is chosen for it.
 */
public final class StreamDefaults {
    public static final StreamOption option = new StreamOption(CameraMetadata.SCALER_AVAILABLE_STREAM_USE_CASES_DEFAULT);
}
