// Stand-in for CameraX camera2's CameraStateAdapter (camera-camera2 is not served): turns camera
// graph states into CameraX camera states.
package androidx.camera.camera2.adapter;

public interface CameraStateAdapter {
}
