// Stand-in for CameraX camera2's CaptureSessionStuckQuirk (camera-camera2 is not served): marks a
// camera on which opening a capture session can hang.
package androidx.camera.camera2.compat.quirk;

public final class CaptureSessionStuckQuirk {
}
