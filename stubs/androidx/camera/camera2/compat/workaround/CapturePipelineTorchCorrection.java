// Stand-in for CameraX camera2's CapturePipelineTorchCorrection (camera-camera2 is not served): a
// capture pipeline that turns the torch back on after a still capture, on devices whose torch a
// capture turns off.
package androidx.camera.camera2.compat.workaround;

import androidx.camera.camera2.impl.CapturePipeline;
import androidx.camera.camera2.impl.TorchControl;
import androidx.camera.camera2.impl.UseCaseThreads;

import app.camerapipe.CameraProperties;

import javax.inject.Provider;

public final class CapturePipelineTorchCorrection implements CapturePipeline {
    /**
     * Whether this device needs the correction. The device-quirk table of the code
     * (CameraTaskSupplier) lists no device for it, so no device does.
     */
    public static final boolean isEnabled = false;

    private final CameraProperties cameraProperties;
    private final Provider<?> capturePipelineImpl;
    private final UseCaseThreads threads;
    private final TorchControl torchControl;

    public CapturePipelineTorchCorrection(
            CameraProperties cameraProperties, Provider<?> capturePipelineImpl,
            UseCaseThreads threads, TorchControl torchControl) {
        this.cameraProperties = cameraProperties;
        this.capturePipelineImpl = capturePipelineImpl;
        this.threads = threads;
        this.torchControl = torchControl;
    }
}
