// Stand-in for CameraX camera2's JpegHalCorruptImageQuirk (camera-camera2 is not served): marks a
// camera on which the camera HAL's JPEG output can be corrupt.
package androidx.camera.camera2.compat.quirk;

import java.util.List;

public final class JpegHalCorruptImageQuirk {
    // The affected devices are the library's data, which the code does not carry: none are listed,
    // so the device check matches no device.
    /** The affected devices: lower-case Build.DEVICE values. */
    public static final List<String> AFFECTED_DEVICES = List.of();
}
