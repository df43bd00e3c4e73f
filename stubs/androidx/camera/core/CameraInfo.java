// Stand-in for CameraX's CameraInfo (CameraX is served only as AARs): what is known of a camera.
package androidx.camera.core;

public interface CameraInfo {
    /** How far the sensor is turned from the device's natural orientation, in degrees. */
    int getSensorRotationDegrees();
}
