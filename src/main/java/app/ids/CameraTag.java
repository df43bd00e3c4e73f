package app.ids;

/**
 * Names the camera that a camera graph is built for, by its camera2 id. kind is the role of this
 * merged class; 7 is the graph's camera config (BridgeHolder.isSessionSupported).
 */
public final class CameraTag {
    public final String cameraId;
    public final int kind;

    public CameraTag(String cameraId, int kind) {
        this.cameraId = cameraId;
        this.kind = kind;
    }

    @Override
    public String toString() {
        return "CameraTag(" + cameraId + ")";
    }
}
