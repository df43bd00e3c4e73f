// Stand-in for CameraX camera2's ImageCaptureFlashNotFireQuirk (camera-camera2 is not served):
// marks a camera on which the flash does not fire for still captures.
package androidx.camera.camera2.compat.quirk;

import java.util.List;

public final class ImageCaptureFlashNotFireQuirk {
    // The affected devices are the library's data, which the code does not carry: none are listed,
    // so the device check matches no device.
    /** The affected devices: lower-case Build.MODEL values, any camera. */
    public static final List<String> AFFECTED_MODELS = List.of();
    /** The affected devices: lower-case Build.MODEL values, front camera. */
    public static final List<String> AFFECTED_FRONT_MODELS = List.of();
}
