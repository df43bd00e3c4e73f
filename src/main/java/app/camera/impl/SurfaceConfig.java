package app.camera.impl;

import android.hardware.camera2.CameraMetadata;

/**
 * One camera output stream of a combination: its kind, its size class and the stream use case the
 * camera is told.
 */
public final class SurfaceConfig {
    /** The stream use case of a stream that asks for no particular use. */
    public static final long DEFAULT_STREAM_USE_CASE = CameraMetadata.SCALER_AVAILABLE_STREAM_USE_CASES_DEFAULT;

    private final ConfigType type;
    private final ConfigSize size;
    private final long streamUseCase;

    public SurfaceConfig(ConfigType type, ConfigSize size, long streamUseCase) {
        this.type = type;
        this.size = size;
        this.streamUseCase = streamUseCase;
    }
}
