// Stand-in for CameraX camera2's YuvImageOnePixelShiftQuirk (camera-camera2 is not served): marks a
// camera on which YUV images are shifted by one pixel.
package androidx.camera.camera2.compat.quirk;

public final class YuvImageOnePixelShiftQuirk {
}
