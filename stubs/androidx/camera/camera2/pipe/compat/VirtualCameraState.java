// Stand-in for camera2-pipe's VirtualCameraState (camera2-pipe is not served): the camera that a
// camera graph asked for, connected to the opened camera device until it is disconnected.
package androidx.camera.camera2.pipe.compat;

import android.hardware.camera2.CameraDevice;

public final class VirtualCameraState {
    public final String cameraId;
    private CameraDevice device;
    private boolean disconnected;

    public VirtualCameraState(String cameraId) {
        this.cameraId = cameraId;
    }

    /** Hands the opened device to this virtual camera, unless it was disconnected meanwhile. */
    synchronized void connect(CameraDevice device) {
        if (!disconnected) {
            this.device = device;
        }
    }

    /** Detaches this virtual camera from its device for good; the device itself stays open. */
    public synchronized void disconnect() {
        disconnected = true;
        device = null;
    }
}
