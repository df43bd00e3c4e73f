// Stand-in for camera2-pipe's Camera2DeviceCache (camera2-pipe is not served): the camera service
// and the threads through which camera2-pipe watches the cameras of the device come and go.
package androidx.camera.camera2.pipe.compat;

import android.hardware.camera2.CameraManager;

import androidx.camera.camera2.pipe.core.Threads;

import javax.inject.Provider;

public final class Camera2DeviceCache {
    public final Provider<CameraManager> cameraManager;
    public final Threads threads;

    public Camera2DeviceCache(Provider<CameraManager> cameraManager, Threads threads) {
        this.cameraManager = cameraManager;
        this.threads = threads;
    }
}
