// Stand-in for CameraX camera2's TorchFlashRequiredFor3aUpdateQuirk (camera-camera2 is not served):
// marks a camera on which the front camera needs the torch for its 3A to see the flash.
package androidx.camera.camera2.compat.quirk;

import java.util.List;

public final class TorchFlashRequiredFor3aUpdateQuirk {
    // The affected devices are the library's data, which the code does not carry: none are listed,
    // so the device check matches no device.
    /** The affected devices: upper-case Build.MODEL values. */
    public static final List<String> AFFECTED_MODELS = List.of();
}
