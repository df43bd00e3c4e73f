// Stand-in for CameraX camera2's CapturePipeline (camera-camera2 is not served): takes still
// pictures, with the precapture steps (3A, torch, flash) they need.
package androidx.camera.camera2.impl;

public interface CapturePipeline {
}
