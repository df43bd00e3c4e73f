// Stand-in for CameraX camera2's IntrinsicZoomCalculator (camera-camera2 is not served): works out
// the zoom ratio a camera lens has of itself.
package androidx.camera.camera2.impl;

public interface IntrinsicZoomCalculator {
}
