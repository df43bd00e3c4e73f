// Stand-in for CameraX camera2's GraphStateToCameraStateAdapter (camera-camera2 is not served):
// tells a CameraStateAdapter of each state of one camera graph.
package androidx.camera.camera2.adapter;

public interface GraphStateToCameraStateAdapter {
}
