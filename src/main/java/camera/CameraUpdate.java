package camera;

/**
 * A focus and metering change handed to the camera controls.
 */
public interface CameraUpdate {
}
