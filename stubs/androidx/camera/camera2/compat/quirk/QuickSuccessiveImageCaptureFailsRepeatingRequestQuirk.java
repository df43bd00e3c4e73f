// Stand-in for CameraX camera2's QuickSuccessiveImageCaptureFailsRepeatingRequestQuirk (camera-
// camera2 is not served): marks a camera on which quick successive captures break the repeating
// request.
package androidx.camera.camera2.compat.quirk;

public final class QuickSuccessiveImageCaptureFailsRepeatingRequestQuirk {
}
