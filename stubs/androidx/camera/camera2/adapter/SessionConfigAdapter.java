// Stand-in for CameraX camera2's SessionConfigAdapter (camera-camera2 is not served): the session
// configuration of the use cases bound to a camera.
package androidx.camera.camera2.adapter;

public interface SessionConfigAdapter {
}
