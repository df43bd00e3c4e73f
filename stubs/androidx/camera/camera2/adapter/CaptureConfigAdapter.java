// Stand-in for CameraX camera2's CaptureConfigAdapter (camera-camera2 is not served): turns CameraX
// capture configurations into camera graph requests.
package androidx.camera.camera2.adapter;

public final class CaptureConfigAdapter {
}
