package app.bridge;

import android.util.Size;

/**
 * What a camera stream was set up with: its size.
 */
public final class StreamSpec {
    public final Size resolution;

    public StreamSpec(Size resolution) {
        this.resolution = resolution;
    }
}
