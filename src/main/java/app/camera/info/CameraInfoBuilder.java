package app.camera.info;

import app.dispatch.OptionsBundle;

/**
 * The fixed options that a TargetConfigBuilder hands out from getCameraInfoBuilder.
 */
public final class CameraInfoBuilder {
    private final OptionsBundle options;

    public CameraInfoBuilder(OptionsBundle options) {
        this.options = options;
    }
}
