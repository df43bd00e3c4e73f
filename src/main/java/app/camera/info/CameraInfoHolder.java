package app.camera.info;

/**
 * The module that supplies a camera's information to the camera components.
 */
public class CameraInfoHolder {
}
