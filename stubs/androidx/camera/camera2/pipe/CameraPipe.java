// Stand-in for camera2-pipe's CameraPipe (camera2-pipe is not served): the process-wide
// camera2-pipe instance, through which the cameras of the device are reached.
package androidx.camera.camera2.pipe;

public final class CameraPipe {
    private final CameraDevices cameras;

    public CameraPipe(CameraDevices cameras) {
        this.cameras = cameras;
    }

    /** The cameras of the device. */
    public CameraDevices cameras() {
        return cameras;
    }
}
