// Stand-in for CameraX camera2's UseTorchAsFlashImpl (camera-camera2 is not served): fires the
// torch instead of the flash on cameras with UseTorchAsFlashQuirk.
package androidx.camera.camera2.compat.workaround;

import androidx.camera.camera2.impl.IntrinsicZoomCalculator;
import androidx.camera.camera2.pipe.CameraDevices;

import app.camera.quirk.QuirkSource;

public final class UseTorchAsFlashImpl implements UseTorchAsFlash {
    private final QuirkSource cameraQuirks;
    private final CameraDevices cameraDevices;
    private final IntrinsicZoomCalculator intrinsicZoomCalculator;

    public UseTorchAsFlashImpl(
            QuirkSource cameraQuirks, CameraDevices cameraDevices,
            IntrinsicZoomCalculator intrinsicZoomCalculator) {
        this.cameraQuirks = cameraQuirks;
        this.cameraDevices = cameraDevices;
        this.intrinsicZoomCalculator = intrinsicZoomCalculator;
    }
}
