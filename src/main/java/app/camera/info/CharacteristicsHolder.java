package app.camera.info;

import app.camera.di.CameraDeviceInfo;

/**
 * The metadata of one camera, from which its stream configurations are read.
 */
public final class CharacteristicsHolder {
    public final CameraDeviceInfo info;

    public CharacteristicsHolder(CameraDeviceInfo info) {
        this.info = info;
    }
}
