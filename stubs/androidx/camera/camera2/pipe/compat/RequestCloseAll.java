// Stand-in for camera2-pipe's RequestCloseAll (camera2-pipe is not served): closes every open
// camera; deferred completes once that is done.
package androidx.camera.camera2.pipe.compat;

import kotlin.Unit;

import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.CompletableDeferredKt;

public final class RequestCloseAll extends CameraRequest {
    public final CompletableDeferred<Unit> deferred = CompletableDeferredKt.CompletableDeferred(null);

    @Override
    public String toString() {
        return "RequestCloseAll";
    }
}
