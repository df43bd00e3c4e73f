package app.camera.config;

import java.util.List;

import app.dispatch.CompatibilityId;

/**
 * The ids of the cameras used together, and the compatibility of the settings they run with; two
 * sets are equal when both are.
 */
public final class CameraSet {
    public final List<String> cameraIds;
    public final CompatibilityId compatibilityId;

    public CameraSet(List<String> cameraIds, CompatibilityId compatibilityId) {
        this.cameraIds = cameraIds;
        this.compatibilityId = compatibilityId;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof CameraSet && ((CameraSet) other).cameraIds.equals(cameraIds)
                && java.util.Objects.equals(((CameraSet) other).compatibilityId, compatibilityId);
    }

    @Override
    public int hashCode() {
        return cameraIds.hashCode() * 31 + java.util.Objects.hashCode(compatibilityId);
    }
}
