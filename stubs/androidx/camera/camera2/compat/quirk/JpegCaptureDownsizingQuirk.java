// Stand-in for CameraX camera2's JpegCaptureDownsizingQuirk (camera-camera2 is not served): marks a
// front camera whose JPEG captures must be taken at a smaller size; one instance serves all.
package androidx.camera.camera2.compat.quirk;

import java.util.List;

public final class JpegCaptureDownsizingQuirk {
    public static final JpegCaptureDownsizingQuirk INSTANCE = new JpegCaptureDownsizingQuirk();
    // The affected devices are the library's data, which the code does not carry: none are listed,
    // so the device check matches no device.
    /** The affected devices: lower-case Build.MODEL values, front camera. */
    public static final List<String> AFFECTED_MODELS = List.of();
}
