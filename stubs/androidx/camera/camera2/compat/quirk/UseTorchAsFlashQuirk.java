// Stand-in for CameraX camera2's UseTorchAsFlashQuirk (camera-camera2 is not served): marks a
// camera on which the torch must stand in for the flash.
package androidx.camera.camera2.compat.quirk;

public final class UseTorchAsFlashQuirk {
}
