// Stand-in for CameraX camera2's AeFpsRangeLegacyQuirk (camera-camera2 is not served): marks a
// LEGACY camera whose auto-exposure frame-rate ranges must be picked for it, from its metadata.
package androidx.camera.camera2.compat.quirk;

import app.camera.di.CameraDeviceInfo;

public final class AeFpsRangeLegacyQuirk {
    private final CameraDeviceInfo cameraInfo;

    public AeFpsRangeLegacyQuirk(CameraDeviceInfo cameraInfo) {
        this.cameraInfo = cameraInfo;
    }
}
