// Stand-in for CameraX camera2's CamcorderProfileResolutionQuirk (camera-camera2 is not served):
// marks a LEGACY camera whose camcorder profile sizes must be checked against its stream
// configurations.
package androidx.camera.camera2.compat.quirk;

import android.hardware.camera2.params.StreamConfigurationMap;

public final class CamcorderProfileResolutionQuirk {
    /** The camera's stream configurations, whose output sizes the profiles are checked against. */
    public final StreamConfigurationMap streamConfigurationMap;

    public CamcorderProfileResolutionQuirk(StreamConfigurationMap streamConfigurationMap) {
        this.streamConfigurationMap = streamConfigurationMap;
    }
}
