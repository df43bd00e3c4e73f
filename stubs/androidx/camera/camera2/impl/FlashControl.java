// Stand-in for CameraX camera2's FlashControl (camera-camera2 is not served): the flash mode of a
// camera.
package androidx.camera.camera2.impl;

public interface FlashControl {
}
