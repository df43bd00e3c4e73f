// Stand-in for camera2-pipe's RequestCloseById (camera2-pipe is not served): closes the open camera
// with the given id; deferred completes once that is done.
package androidx.camera.camera2.pipe.compat;

import kotlin.Unit;

import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.CompletableDeferredKt;

public final class RequestCloseById extends CameraRequest {
    public final String activeCameraId;
    public final CompletableDeferred<Unit> deferred = CompletableDeferredKt.CompletableDeferred(null);

    public RequestCloseById(String activeCameraId) {
        this.activeCameraId = activeCameraId;
    }

    @Override
    public String toString() {
        return "RequestCloseById(" + activeCameraId + ")";
    }
}
