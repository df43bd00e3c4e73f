// Stand-in for CameraX camera2's ConfigureSurfaceToSecondarySessionFailQuirk (camera-camera2 is not
// served): marks a camera on which a surface cannot be configured into a second capture session.
package androidx.camera.camera2.compat.quirk;

public final class ConfigureSurfaceToSecondarySessionFailQuirk {
}
