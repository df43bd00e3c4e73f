// Stand-in for CameraX camera2's UltraWideFlashCaptureUnderexposureQuirk (camera-camera2 is not
// served): marks a camera on which ultra-wide back-camera flash captures come out underexposed.
package androidx.camera.camera2.compat.quirk;

import java.util.List;

public final class UltraWideFlashCaptureUnderexposureQuirk {
    // The affected devices are the library's data, which the code does not carry: none are listed,
    // so the device check matches no device.
    /** The affected devices: lower-case Build.MODEL prefixes. */
    public static final List<String> AFFECTED_MODEL_PREFIXES = List.of();
}
