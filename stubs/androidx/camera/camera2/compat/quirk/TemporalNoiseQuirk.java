// Stand-in for CameraX camera2's TemporalNoiseQuirk (camera-camera2 is not served): marks a camera
// on which the front camera shows temporal noise.
package androidx.camera.camera2.compat.quirk;

public final class TemporalNoiseQuirk {
}
