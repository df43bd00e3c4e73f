// Stand-in for CameraX camera2's CameraAppConfig (camera-camera2 is not served): the app-wide
// module of the camera2 graph, holding the camera2-pipe instance and the CameraX configuration.
package androidx.camera.camera2.config;

import androidx.camera.camera2.pipe.CameraPipe;
import androidx.camera.core.CameraXConfig;

public final class CameraAppConfig {
    public final CameraPipe cameraPipe;
    public final CameraXConfig cameraXConfig;

    public CameraAppConfig(CameraPipe cameraPipe, CameraXConfig cameraXConfig) {
        this.cameraPipe = cameraPipe;
        this.cameraXConfig = cameraXConfig;
    }
}
