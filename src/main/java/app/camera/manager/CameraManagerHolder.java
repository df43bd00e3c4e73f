package app.camera.manager;

import android.hardware.camera2.CameraManager;

import javax.inject.Provider;

/**
 * Hands out the camera service from the provider it holds.
 */
public final class CameraManagerHolder {
    public final Provider<CameraManager> instance;

    public CameraManagerHolder(Provider<CameraManager> instance) {
        this.instance = instance;
    }
}
