// Stand-in for CameraX camera2's TextureViewIsClosedQuirk (camera-camera2 is not served): marks a
// camera on which a TextureView's surface is closed under the camera.
package androidx.camera.camera2.compat.quirk;

public final class TextureViewIsClosedQuirk {
}
