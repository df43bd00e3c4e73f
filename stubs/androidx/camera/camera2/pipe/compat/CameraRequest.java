// Stand-in for camera2-pipe's CameraRequest (camera2-pipe is not served): a request to the camera
// device manager to open or close cameras.
package androidx.camera.camera2.pipe.compat;

public abstract class CameraRequest {
}
