package app.core;

import android.hardware.camera2.CameraDevice;

/**
 * A camera that the device manager holds open: its id and the device the camera service opened.
 */
public final class Camera {
    public final String cameraId;
    public final CameraDevice device;

    public Camera(String cameraId, CameraDevice device) {
        this.cameraId = cameraId;
        this.device = device;
    }

    /** Closes the device; the camera service then frees the camera for other clients. */
    public void close() {
        device.close();
    }

    @Override
    public String toString() {
        return "Camera(" + cameraId + ")";
    }
}
