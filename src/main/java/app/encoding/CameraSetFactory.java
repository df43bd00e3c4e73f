/*
 * Builds CameraSet values from one or two camera ids plus a compatibility id.
 * createCameraSetFromPair takes the camera names from the two ConfiguredState delegates and the
 * compatibility id from the first state's options, then hands off to createCameraSet, which always
 * puts the primary id first in the list.
 */
package app.encoding;

import app.camera.config.CameraSet;
import kotlin.collections.CollectionsKt;
import app.dispatch.CompatibilityId;
import app.dispatch.ConfiguredState;
import app.dispatch.DispatchOptions;
import java.util.ArrayList;

public abstract class CameraSetFactory {
    public static final CameraSet createCameraSet(String primaryCameraId, String secondaryCameraId, CompatibilityId compatibilityId) {
        ArrayList cameraIds = CollectionsKt.arrayListOf(new String[]{primaryCameraId});
        // A null secondary id leaves a one-element list.
        if (secondaryCameraId != null) {
            cameraIds.add(secondaryCameraId);
        }

        return new CameraSet(cameraIds, compatibilityId);
    }

    public static final CameraSet createCameraSetFromPair(ConfiguredState state1, ConfiguredState state2) {
        String secondaryCameraId = state2 != null ? state2.delegate.getName() : null;
        CompatibilityId compatibilityId = ((DispatchOptions) state1.options).compatibilityId;

        String primaryCameraId = state1.delegate.getName();

        return createCameraSet(primaryCameraId, secondaryCameraId, compatibilityId);
    }
}
