package app.camera.metadata;

import app.camerapipe.CameraProperties;

/**
 * The camera info of one camera, made from its camera2-pipe properties.
 */
public final class CameraMetadataWrapper {
    private final CameraProperties properties;

    public CameraMetadataWrapper(CameraProperties properties) {
        this.properties = properties;
    }
}
