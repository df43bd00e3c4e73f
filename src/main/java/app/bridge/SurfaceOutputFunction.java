package app.bridge;

import android.view.Surface;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.google.common.util.concurrent.ListenableFuture;

import app.futures.AsyncFunction;
import app.surface.OutputConfig;

/**
 * Makes an output edge's surface output once the edge's surface is provided.
 */
public final class SurfaceOutputFunction implements AsyncFunction<Surface, SurfaceOutput> {
    private final int format;
    private final OutputConfig config;
    private final OutputConfig secondaryConfig;

    /** edge and surface are the output edge and its surface; secondaryConfig may be null. */
    public SurfaceOutputFunction(SurfaceEdge edge, SettableSurface surface, int format, OutputConfig config, OutputConfig secondaryConfig) {
        this.format = format;
        this.config = config;
        this.secondaryConfig = secondaryConfig;
    }

    @Override
    public ListenableFuture<SurfaceOutput> apply(Surface surface) {
        SurfaceOutput output = new SurfaceOutput(surface, format, config, secondaryConfig);
        return CallbackToFutureAdapter.getFuture(completer -> {
            completer.set(output);
            return "surfaceOutput";
        });
    }
}
