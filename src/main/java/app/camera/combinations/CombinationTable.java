package app.camera.combinations;

import java.util.ArrayList;
import java.util.List;

import app.camera.impl.ConfigSize;
import app.camera.impl.ConfigType;
import app.camera.impl.SurfaceCombination;
import app.camera.impl.SurfaceConfig;
import app.camera.surfaces.SurfaceConfigFactory;

/**
 * The table entries for one pair of sizes: a preview stream with a still capture stream.
 */
public final class CombinationTable {
    private CombinationTable() {
    }

    /**
     * A private-format stream of previewSize with a still capture of captureSize, first as JPEG,
     * then as JPEG_R.
     */
    public static List<SurfaceCombination> forSizes(ConfigSize previewSize, ConfigSize captureSize) {
        List<SurfaceCombination> combinations = new ArrayList<>();
        for (ConfigType stillType : new ConfigType[] {ConfigType.JPEG, ConfigType.JPEG_R}) {
            SurfaceCombination combination = new SurfaceCombination();
            combination.addSurfaceConfig(SurfaceConfigFactory.create(ConfigType.PRIV, previewSize, SurfaceConfig.DEFAULT_STREAM_USE_CASE));
            combination.addSurfaceConfig(SurfaceConfigFactory.create(stillType, captureSize, SurfaceConfig.DEFAULT_STREAM_USE_CASE));
            combinations.add(combination);
        }
        return combinations;
    }
}
