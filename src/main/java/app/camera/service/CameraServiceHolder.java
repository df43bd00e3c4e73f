package app.camera.service;

import android.content.Context;

/**
 * The application context through which camera2-pipe reaches the camera service.
 */
public final class CameraServiceHolder {
    public final Context context;

    public CameraServiceHolder(Context context) {
        this.context = context;
    }
}
