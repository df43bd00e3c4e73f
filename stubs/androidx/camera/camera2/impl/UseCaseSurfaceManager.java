// Stand-in for CameraX camera2's UseCaseSurfaceManager (camera-camera2 is not served): sets up the
// use cases' surfaces on the camera graph and closes the ones no longer used.
package androidx.camera.camera2.impl;

import androidx.camera.camera2.adapter.SessionConfigAdapter;
import androidx.camera.camera2.compat.workaround.InactiveSurfaceCloser;
import androidx.camera.camera2.pipe.CameraPipe;

public final class UseCaseSurfaceManager {
    private final UseCaseThreads threads;
    private final CameraPipe cameraPipe;
    private final InactiveSurfaceCloser inactiveSurfaceCloser;
    private final SessionConfigAdapter sessionConfigAdapter;

    public UseCaseSurfaceManager(
            UseCaseThreads threads, CameraPipe cameraPipe,
            InactiveSurfaceCloser inactiveSurfaceCloser, SessionConfigAdapter sessionConfigAdapter) {
        this.threads = threads;
        this.cameraPipe = cameraPipe;
        this.inactiveSurfaceCloser = inactiveSurfaceCloser;
        this.sessionConfigAdapter = sessionConfigAdapter;
    }
}
