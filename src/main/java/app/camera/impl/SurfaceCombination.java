package app.camera.impl;

import java.util.ArrayList;
import java.util.List;

/**
 * A set of camera output streams that are configured together, in the order they were added.
 */
public final class SurfaceCombination {
    private final List<SurfaceConfig> surfaceConfigs = new ArrayList<>();

    public boolean addSurfaceConfig(SurfaceConfig surfaceConfig) {
        return surfaceConfigs.add(surfaceConfig);
    }
}
