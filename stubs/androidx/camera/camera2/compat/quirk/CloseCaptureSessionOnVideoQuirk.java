// Stand-in for CameraX camera2's CloseCaptureSessionOnVideoQuirk (camera-camera2 is not served):
// marks a camera on which the capture session must be closed before a video session is configured.
package androidx.camera.camera2.compat.quirk;

public final class CloseCaptureSessionOnVideoQuirk {
}
