package app.camera.info;

import app.camerapipe.CameraProperties;

/**
 * Holds the properties of the camera that the camera info is made from, once they are known.
 */
public final class CameraInfoHolder {
    public CameraProperties properties;
}
