/*
 * Lets a release callback run wherever a Runnable is taken; each run calls onRelease once.
 */
package app.listeners;

/**
 * Runs a release callback.
 */
public final class ReleaseAdapter implements Runnable {
    private final ReleaseCallback callback;

    public ReleaseAdapter(ReleaseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.onRelease();
    }
}
