// Stand-in for CameraX camera2's UseTorchAsFlash (camera-camera2 is not served): whether still
// captures fire the torch instead of the flash.
package androidx.camera.camera2.compat.workaround;

public interface UseTorchAsFlash {
}
