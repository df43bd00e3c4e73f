package app.camera.quirk;

import android.hardware.camera2.params.StreamConfigurationMap;

import app.camera.di.CameraDeviceInfo;
import app.dispatch.CameraQuirks;

/**
 * The device quirks of one camera, worked out once from its metadata and stream configurations
 * (CameraTaskSupplier kind 23 holds the table).
 */
public interface QuirkSource {
    /** The camera's metadata, or null when it could not be read. */
    CameraDeviceInfo getCameraInfo();

    /** The camera's stream configurations. */
    StreamConfigurationMap getStreamMap();

    /** The quirks that apply to the camera. */
    CameraQuirks quirks();
}
