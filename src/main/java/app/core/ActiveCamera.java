package app.core;

/**
 * The request to close an open camera, queued on the device manager's request channel once the
 * camera's state has ended (CallbackFunction1 kind 3).
 */
public final class ActiveCamera {
    public final Camera camera;

    public ActiveCamera(Camera camera) {
        this.camera = camera;
    }

    @Override
    public String toString() {
        return "ActiveCamera(" + camera.cameraId + ")";
    }
}
