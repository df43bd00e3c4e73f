// Stand-in for CameraX camera2's TorchControl (camera-camera2 is not served): the torch of a
// camera.
package androidx.camera.camera2.impl;

public interface TorchControl {
}
