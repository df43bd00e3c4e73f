// Stand-in for CameraX camera2's InactiveSurfaceCloser (camera-camera2 is not served): closes the
// surfaces that a new capture session no longer uses.
package androidx.camera.camera2.compat.workaround;

public interface InactiveSurfaceCloser {
}
