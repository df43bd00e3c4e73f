// Stand-in for CameraX camera2's CapturePipelineImpl (camera-camera2 is not served): the capture
// pipeline: still captures with their 3A, torch and flash steps.
package androidx.camera.camera2.impl;

import androidx.camera.camera2.adapter.CaptureConfigAdapter;
import androidx.camera.camera2.compat.workaround.UseTorchAsFlash;
import androidx.camera.camera2.config.UseCaseGraphContext;

import app.camerapipe.CameraProperties;
import app.camerapipe.CaptureTemplates;

import javax.inject.Provider;

/**
 * Only stores its ten constructor arguments in private final fields and declares no capture
 * method, so no still capture, 3A, torch or flash step runs through this class.
 */
public final class CapturePipelineImpl implements CapturePipeline {
    private final CaptureConfigAdapter captureConfigAdapter;
    private final FlashControl flashControl;
    private final TorchControl torchControl;
    private final VideoUsageControl videoUsageControl;
    private final UseCaseThreads threads;
    private final CaptureTemplates requestListener;
    private final UseTorchAsFlash useTorchAsFlash;
    private final CameraProperties cameraProperties;
    private final Provider<?> useCaseCameraState;
    private final UseCaseGraphContext graphContext;

    public CapturePipelineImpl(
            CaptureConfigAdapter captureConfigAdapter, FlashControl flashControl,
            TorchControl torchControl, VideoUsageControl videoUsageControl, UseCaseThreads threads,
            CaptureTemplates requestListener, UseTorchAsFlash useTorchAsFlash,
            CameraProperties cameraProperties, Provider<?> useCaseCameraState,
            UseCaseGraphContext graphContext) {
        this.captureConfigAdapter = captureConfigAdapter;
        this.flashControl = flashControl;
        this.torchControl = torchControl;
        this.videoUsageControl = videoUsageControl;
        this.threads = threads;
        this.requestListener = requestListener;
        this.useTorchAsFlash = useTorchAsFlash;
        this.cameraProperties = cameraProperties;
        this.useCaseCameraState = useCaseCameraState;
        this.graphContext = graphContext;
    }
}
