// Stand-in for CameraX camera2's FlashTooSlowQuirk (camera-camera2 is not served): marks a camera
// on which the back camera's flash fires too late for the capture.
package androidx.camera.camera2.compat.quirk;

import java.util.List;

public final class FlashTooSlowQuirk {
    // The affected devices are the library's data, which the code does not carry: none are listed,
    // so the device check matches no device.
    /** The affected devices: upper-case Build.MODEL prefixes. */
    public static final List<String> AFFECTED_MODEL_PREFIXES = List.of();
}
