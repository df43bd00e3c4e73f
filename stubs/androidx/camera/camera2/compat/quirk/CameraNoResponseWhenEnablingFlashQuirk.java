// Stand-in for CameraX camera2's CameraNoResponseWhenEnablingFlashQuirk (camera-camera2 is not
// served): marks a camera on which the back camera stops responding when the flash is enabled.
package androidx.camera.camera2.compat.quirk;

import java.util.List;

public final class CameraNoResponseWhenEnablingFlashQuirk {
    // The affected devices are the library's data, which the code does not carry: none are listed,
    // so the device check matches no device.
    /** The affected devices: upper-case Build.MODEL values. */
    public static final List<String> AFFECTED_MODELS = List.of();
}
