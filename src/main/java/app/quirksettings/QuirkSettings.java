package app.quirksettings;

import androidx.camera.camera2.compat.workaround.TemplateParamsOverride;

import app.dispatch.CameraQuirks;

/**
 * The request-template parameters that a camera's quirks override.
 */
public final class QuirkSettings implements TemplateParamsOverride {
    private final CameraQuirks quirks;

    public QuirkSettings(CameraQuirks quirks) {
        this.quirks = quirks;
    }
}
