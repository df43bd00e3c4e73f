package app.camera.surfaces;

import app.camera.impl.ConfigSize;
import app.camera.impl.ConfigType;
import app.camera.impl.SurfaceConfig;

/**
 * Makes the stream entries of the surface combination tables.
 */
public final class SurfaceConfigFactory {
    private SurfaceConfigFactory() {
    }

    public static SurfaceConfig create(ConfigType type, ConfigSize size, long streamUseCase) {
        return new SurfaceConfig(type, size, streamUseCase);
    }
}
