// Stand-in for CameraX camera2's FinalizeSessionOnCloseQuirk (camera-camera2 is not served): marks
// a camera on which a capture session must be finalized when it closes.
package androidx.camera.camera2.compat.quirk;

public final class FinalizeSessionOnCloseQuirk {
}
