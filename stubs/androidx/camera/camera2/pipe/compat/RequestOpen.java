// Stand-in for camera2-pipe's RequestOpen (camera2-pipe is not served): opens the virtual camera's
// camera, together with the cameras it is used with.
package androidx.camera.camera2.pipe.compat;

import androidx.camera.camera2.pipe.CameraId;

import java.util.List;

public final class RequestOpen extends CameraRequest {
    public final VirtualCameraState virtualCamera;
    public final List<CameraId> sharedCameraIds;

    public RequestOpen(VirtualCameraState virtualCamera, List<CameraId> sharedCameraIds) {
        this.virtualCamera = virtualCamera;
        this.sharedCameraIds = sharedCameraIds;
    }

    @Override
    public String toString() {
        return "RequestOpen(" + virtualCamera.cameraId + ", shared=" + sharedCameraIds + ")";
    }
}
