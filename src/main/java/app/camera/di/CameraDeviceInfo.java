package app.camera.di;

import android.hardware.camera2.CameraCharacteristics;

import app.core.MetadataReader;

/**
 * The metadata of one camera, as camera2-pipe reads it from the camera service (MetadataReader).
 */
public interface CameraDeviceInfo {
    /** Whether the camera's hardware level is LEGACY, which several device quirks apply to. */
    static boolean supports(CameraDeviceInfo info) {
        Integer level = ((MetadataReader) info).get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
        return level != null && level == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY;
    }
}
