// Stand-in for CameraX camera2's ImageCaptureWashedOutImageQuirk (camera-camera2 is not served):
// marks a camera on which back-camera flash captures come out washed out.
package androidx.camera.camera2.compat.quirk;

import java.util.List;

public final class ImageCaptureWashedOutImageQuirk {
    // The affected devices are the library's data, which the code does not carry: none are listed,
    // so the device check matches no device.
    /** The affected devices: upper-case Build.MODEL values. */
    public static final List<String> AFFECTED_MODELS = List.of();
}
