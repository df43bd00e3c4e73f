// Stand-in for CameraX camera2's ImageCaptureFailedWhenVideoCaptureIsBoundQuirk (camera-camera2 is
// not served): marks a camera on which still captures fail while video capture is bound.
package androidx.camera.camera2.compat.quirk;

public final class ImageCaptureFailedWhenVideoCaptureIsBoundQuirk {
}
