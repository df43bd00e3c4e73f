// Stand-in for CameraX camera2's UseCaseCameraConfig (camera-camera2 is not served): the module of
// one use-case camera: the session configuration of its use cases, the adapter that reports its
// graph's states, and the providers of its camera graph and of its streams' surfaces.
package androidx.camera.camera2.config;

import androidx.camera.camera2.adapter.GraphStateToCameraStateAdapter;
import androidx.camera.camera2.adapter.SessionConfigAdapter;

import javax.inject.Provider;

public final class UseCaseCameraConfig {
    public final SessionConfigAdapter sessionConfigAdapter;
    public final GraphStateToCameraStateAdapter graphStateToCameraStateAdapter;
    /** Builds the camera graph of the use cases. */
    public final Provider<?> cameraGraph;
    /** Gives the map from the graph's stream configurations to the use cases' surfaces. */
    public final Provider<?> streamConfigMap;

    public UseCaseCameraConfig(
            SessionConfigAdapter sessionConfigAdapter,
            GraphStateToCameraStateAdapter graphStateToCameraStateAdapter, Provider<?> cameraGraph,
            Provider<?> streamConfigMap) {
        this.sessionConfigAdapter = sessionConfigAdapter;
        this.graphStateToCameraStateAdapter = graphStateToCameraStateAdapter;
        this.cameraGraph = cameraGraph;
        this.streamConfigMap = streamConfigMap;
    }
}
