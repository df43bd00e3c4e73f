// Stand-in for CameraX camera2's UseCaseCameraImpl (camera-camera2 is not served): the camera that
// a set of bound use cases runs on: its graph, threads, request control, surface manager, session
// configuration and capture pipeline.
package androidx.camera.camera2.impl;

import androidx.camera.camera2.config.UseCaseGraphContext;

import javax.inject.Provider;

import app.camerapipe.RequestControl;

public final class UseCaseCameraImpl {
    private final UseCaseGraphContext graphContext;
    private final UseCaseThreads threads;
    private final RequestControl requestControl;
    private final Provider<?> useCaseSurfaceManager;
    private final Provider<?> sessionConfigAdapter;
    private final Provider<?> capturePipeline;

    public UseCaseCameraImpl(
            UseCaseGraphContext graphContext, UseCaseThreads threads, RequestControl requestControl,
            Provider<?> useCaseSurfaceManager, Provider<?> sessionConfigAdapter,
            Provider<?> capturePipeline) {
        this.graphContext = graphContext;
        this.threads = threads;
        this.requestControl = requestControl;
        this.useCaseSurfaceManager = useCaseSurfaceManager;
        this.sessionConfigAdapter = sessionConfigAdapter;
        this.capturePipeline = capturePipeline;
    }
}
