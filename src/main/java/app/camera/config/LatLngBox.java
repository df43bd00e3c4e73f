package app.camera.config;

import app.dispatch.OptionsBundle;

/**
 * The fixed options that a TargetConfigBuilder hands out from getOptionsBuilder.
 */
public final class LatLngBox {
    private final OptionsBundle options;

    public LatLngBox(OptionsBundle options) {
        this.options = options;
    }
}
