// Stand-in for camera2-pipe's RequestClose (camera2-pipe is not served): closes one open camera
// device.
package androidx.camera.camera2.pipe.compat;

import android.hardware.camera2.CameraDevice;

public final class RequestClose extends CameraRequest {
    public final CameraDevice activeCamera;

    public RequestClose(CameraDevice activeCamera) {
        this.activeCamera = activeCamera;
    }

    @Override
    public String toString() {
        return "RequestClose(" + activeCamera.getId() + ")";
    }
}
