// Stand-in for CameraX camera2's PreviewStretchWhenVideoCaptureIsBoundQuirk (camera-camera2 is not
// served): marks a camera on which the preview is stretched while video capture is bound.
package androidx.camera.camera2.compat.quirk;

public final class PreviewStretchWhenVideoCaptureIsBoundQuirk {
}
