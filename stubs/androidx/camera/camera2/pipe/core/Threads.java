// Stand-in for camera2-pipe's Threads (camera2-pipe is not served): the dispatcher that
// camera2-pipe runs its short coroutine work on, and the handler and executor that camera2
// callbacks arrive on.
package androidx.camera.camera2.pipe.core;

import android.os.Handler;

import java.util.concurrent.Executor;

import kotlinx.coroutines.CoroutineDispatcher;

public final class Threads {
    /** Runs short, non-blocking work such as the camera status monitors. */
    public final CoroutineDispatcher lightweightDispatcher;
    /** Receives camera2 callbacks below API 28. */
    public final Handler camera2Handler;
    /** Receives camera2 callbacks from API 28: it posts to camera2Handler. */
    public final Executor camera2Executor;

    public Threads(CoroutineDispatcher lightweightDispatcher, Handler camera2Handler) {
        this.lightweightDispatcher = lightweightDispatcher;
        this.camera2Handler = camera2Handler;
        this.camera2Executor = camera2Handler::post;
    }
}
