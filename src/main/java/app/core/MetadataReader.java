package app.core;

import android.hardware.camera2.CameraCharacteristics;

import app.camera.di.CameraDeviceInfo;

/**
 * A camera's metadata read from the characteristics that the camera service gives for its id.
 */
public final class MetadataReader implements CameraDeviceInfo {
    public final String cameraId;
    private final CameraCharacteristics characteristics;

    public MetadataReader(String cameraId, CameraCharacteristics characteristics) {
        this.cameraId = cameraId;
        this.characteristics = characteristics;
    }

    /** The value of key, or null when the camera does not report it. */
    public <T> T get(CameraCharacteristics.Key<T> key) {
        return characteristics.get(key);
    }
}
