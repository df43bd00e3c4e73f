// Stand-in for CameraX camera2's UseCaseThreads (camera-camera2 is not served): the coroutine scope
// and executors that one camera's use cases run their work on.
package androidx.camera.camera2.impl;

public interface UseCaseThreads {
}
