// Stand-in for CameraX's Camera (CameraX is served only as AARs): a camera bound to use cases.
package androidx.camera.core;

public interface Camera {
    CameraInfo getCameraInfo();
}
