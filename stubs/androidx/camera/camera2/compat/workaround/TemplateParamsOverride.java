// Stand-in for CameraX camera2's TemplateParamsOverride (camera-camera2 is not served): the
// request-template parameters that device workarounds override (app.quirksettings.QuirkSettings
// works them out from a camera's quirks).
package androidx.camera.camera2.compat.workaround;

public interface TemplateParamsOverride {
}
