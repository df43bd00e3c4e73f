package app.listeners;

/**
 * Told when a back event is handed to the handler that takes it.
 */
public interface ReleaseCallback {
    void onRelease();
}
