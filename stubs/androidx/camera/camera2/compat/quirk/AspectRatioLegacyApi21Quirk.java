// Stand-in for CameraX camera2's AspectRatioLegacyApi21Quirk (camera-camera2 is not served): marks
// a camera on which LEGACY cameras on API 21 stretch the preview aspect ratio.
package androidx.camera.camera2.compat.quirk;

public final class AspectRatioLegacyApi21Quirk {
}
