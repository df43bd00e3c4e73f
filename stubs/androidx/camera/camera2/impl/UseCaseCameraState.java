// Stand-in for CameraX camera2's UseCaseCameraState (camera-camera2 is not served): the repeating
// request state of a use-case camera, with the template parameters that workarounds override.
package androidx.camera.camera2.impl;

import androidx.camera.camera2.compat.workaround.TemplateParamsOverride;
import androidx.camera.camera2.config.UseCaseGraphContext;

public final class UseCaseCameraState {
    private final UseCaseGraphContext graphContext;
    private final TemplateParamsOverride templateParamsOverride;

    public UseCaseCameraState(
            UseCaseGraphContext graphContext, TemplateParamsOverride templateParamsOverride) {
        this.graphContext = graphContext;
        this.templateParamsOverride = templateParamsOverride;
    }
}
