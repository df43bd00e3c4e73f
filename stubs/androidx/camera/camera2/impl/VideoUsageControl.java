// Stand-in for CameraX camera2's VideoUsageControl (camera-camera2 is not served): counts the video
// use cases bound to a camera.
package androidx.camera.camera2.impl;

public interface VideoUsageControl {
}
