package app.bridge;

import android.view.Surface;

import app.surface.OutputConfig;

/**
 * An output surface handed to a processor: the surface, its image format, and what it is drawn
 * from (for the main camera and, when there is one, a second camera).
 */
public final class SurfaceOutput {
    public final Surface surface;
    public final int format;
    public final OutputConfig config;
    public final OutputConfig secondaryConfig;

    public SurfaceOutput(Surface surface, int format, OutputConfig config, OutputConfig secondaryConfig) {
        this.surface = surface;
        this.format = format;
        this.config = config;
        this.secondaryConfig = secondaryConfig;
    }
}
