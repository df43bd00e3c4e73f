// Stand-in for the camera2-pipe graph loop (camera2-pipe is not served): the scope its work runs
// in and the invalidation that the app's command processor asks for.
package androidx.camera.camera2.pipe.graph;

import kotlinx.coroutines.CoroutineScope;

/** Runs a camera graph's commands in its scope and counts the invalidations asked of it. */
public final class GraphLoop {
    public final CoroutineScope scope;
    public int invalidations;
    public Object lastReason;

    public GraphLoop(CoroutineScope scope) {
        this.scope = scope;
    }

    /** Marks the graph's current request stale; reason is null when none is given. */
    public synchronized void invalidate(Object reason) {
        invalidations++;
        lastReason = reason;
    }
}
