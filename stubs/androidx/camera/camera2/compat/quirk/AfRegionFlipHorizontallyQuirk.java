// Stand-in for CameraX camera2's AfRegionFlipHorizontallyQuirk (camera-camera2 is not served):
// marks a camera on which the front camera's autofocus regions are mirrored horizontally.
package androidx.camera.camera2.compat.quirk;

public final class AfRegionFlipHorizontallyQuirk {
}
