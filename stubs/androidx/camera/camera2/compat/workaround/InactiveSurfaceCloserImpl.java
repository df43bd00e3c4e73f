// Stand-in for CameraX camera2's InactiveSurfaceCloserImpl (camera-camera2 is not served): closes
// the surfaces that a new capture session no longer uses, on cameras with a quirk that needs it.
package androidx.camera.camera2.compat.workaround;

public final class InactiveSurfaceCloserImpl implements InactiveSurfaceCloser {
}
