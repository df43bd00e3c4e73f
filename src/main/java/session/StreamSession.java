package session;

import app.camera.di.CameraDeviceInfo;

/**
 * A capture session being configured on one camera, with that camera's metadata.
 */
public final class StreamSession {
    public final CameraDeviceInfo cameraMetadata;

    public StreamSession(CameraDeviceInfo cameraMetadata) {
        this.cameraMetadata = cameraMetadata;
    }
}
