// Stand-in for CameraX core's CameraXConfig (camera-core is not served): the process-wide CameraX
// configuration that the camera2 implementation was set up with.
package androidx.camera.core;

public final class CameraXConfig {
}
