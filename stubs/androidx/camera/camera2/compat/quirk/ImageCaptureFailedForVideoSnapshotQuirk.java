// Stand-in for CameraX camera2's ImageCaptureFailedForVideoSnapshotQuirk (camera-camera2 is not
// served): marks a camera on which still captures fail while video is recorded.
package androidx.camera.camera2.compat.quirk;

import java.util.List;

public final class ImageCaptureFailedForVideoSnapshotQuirk {
    // The affected devices are the library's data, which the code does not carry: none are listed,
    // so the device check matches no device.
    /** The affected devices: lower-case Build.MODEL values. */
    public static final List<String> AFFECTED_MODELS = List.of();
}
