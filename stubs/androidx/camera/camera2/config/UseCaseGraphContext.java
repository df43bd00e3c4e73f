// Stand-in for CameraX camera2's UseCaseGraphContext (camera-camera2 is not served): the camera
// graph of the bound use cases, built when first asked for, with the adapters that report its
// states and the map from its streams to the use cases' surfaces.
package androidx.camera.camera2.config;

import androidx.camera.camera2.adapter.CameraStateAdapter;
import androidx.camera.camera2.adapter.GraphStateToCameraStateAdapter;

import javax.inject.Provider;

public final class UseCaseGraphContext {
    private final Provider<?> cameraGraph;
    private final CameraStateAdapter cameraStateAdapter;
    private final GraphStateToCameraStateAdapter graphStateToCameraStateAdapter;
    private final Provider<?> streamConfigMap;

    public UseCaseGraphContext(
            Provider<?> cameraGraph, CameraStateAdapter cameraStateAdapter,
            GraphStateToCameraStateAdapter graphStateToCameraStateAdapter,
            Provider<?> streamConfigMap) {
        this.cameraGraph = cameraGraph;
        this.cameraStateAdapter = cameraStateAdapter;
        this.graphStateToCameraStateAdapter = graphStateToCameraStateAdapter;
        this.streamConfigMap = streamConfigMap;
    }
}
