// Stand-in for CameraX camera2's PreviewDelayWhenVideoCaptureIsBoundQuirk (camera-camera2 is not
// served): marks a camera on which the preview starts late while video capture is bound.
package androidx.camera.camera2.compat.quirk;

public final class PreviewDelayWhenVideoCaptureIsBoundQuirk {
}
