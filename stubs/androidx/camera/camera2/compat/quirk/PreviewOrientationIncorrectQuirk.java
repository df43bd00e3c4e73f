// Stand-in for CameraX camera2's PreviewOrientationIncorrectQuirk (camera-camera2 is not served):
// marks a camera on which the preview's orientation is reported wrongly.
package androidx.camera.camera2.compat.quirk;

public final class PreviewOrientationIncorrectQuirk {
}
