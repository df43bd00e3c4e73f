// Stand-in for CameraX camera2's NotUseTorchAsFlash (camera-camera2 is not served): still captures
// fire the flash, as normal.
package androidx.camera.camera2.compat.workaround;

public final class NotUseTorchAsFlash implements UseTorchAsFlash {
    public static final NotUseTorchAsFlash INSTANCE = new NotUseTorchAsFlash();
}
