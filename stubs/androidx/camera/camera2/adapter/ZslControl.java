// Stand-in for CameraX camera2's ZslControl (camera-camera2 is not served): zero-shutter-lag
// capture of a camera.
package androidx.camera.camera2.adapter;

public interface ZslControl {
}
