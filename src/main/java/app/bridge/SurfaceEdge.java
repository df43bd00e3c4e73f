package app.bridge;

import app.checks.Checks;

/**
 * A stream between two nodes of the camera's processing graph: the stream's spec, whether its
 * frames still carry the camera's transform, its surface, and whether a consumer took it.
 */
public final class SurfaceEdge {
    public final StreamSpec streamSpec;
    public final boolean hasCameraTransform;
    public final SettableSurface surface;
    /** Set when a consumer is linked; an edge takes one consumer. */
    public boolean consumerLinked;
    private boolean closed;

    public SurfaceEdge(StreamSpec streamSpec, boolean hasCameraTransform, SettableSurface surface) {
        this.streamSpec = streamSpec;
        this.hasCameraTransform = hasCameraTransform;
        this.surface = surface;
    }

    /** Throws IllegalStateException once the edge is closed. */
    public void checkNotClosed() {
        Checks.checkState("Edge is already closed.", !closed);
    }
}
