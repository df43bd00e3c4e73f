// Stand-in for camera2-pipe's CameraDevices (camera2-pipe is not served): the cameras of the device
// as camera2-pipe lists them.
package androidx.camera.camera2.pipe;

public interface CameraDevices {
}
