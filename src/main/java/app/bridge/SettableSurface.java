package app.bridge;

import android.view.Surface;

import com.google.common.util.concurrent.ListenableFuture;

/**
 * A surface that its consumer provides later, through a future.
 */
public final class SettableSurface {
    private final ListenableFuture<Surface> surfaceFuture;

    public SettableSurface(ListenableFuture<Surface> surfaceFuture) {
        this.surfaceFuture = surfaceFuture;
    }

    /** Ends with the surface once the consumer provides it. */
    public ListenableFuture<Surface> getSurfaceFuture() {
        return surfaceFuture;
    }
}
