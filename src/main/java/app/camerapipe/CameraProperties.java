package app.camerapipe;

import app.camera.di.CameraDeviceInfo;

/**
 * What camera2-pipe knows of one camera: its metadata.
 */
public final class CameraProperties {
    public final CameraDeviceInfo metadata;

    public CameraProperties(CameraDeviceInfo metadata) {
        this.metadata = metadata;
    }
}
