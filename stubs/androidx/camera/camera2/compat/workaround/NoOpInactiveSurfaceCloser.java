// Stand-in for CameraX camera2's NoOpInactiveSurfaceCloser (camera-camera2 is not served): leaves
// surfaces to their capture session, as normal.
package androidx.camera.camera2.compat.workaround;

public final class NoOpInactiveSurfaceCloser implements InactiveSurfaceCloser {
    public static final NoOpInactiveSurfaceCloser INSTANCE = new NoOpInactiveSurfaceCloser();
}
