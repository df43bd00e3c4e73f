package app.nav;

import org.maplibre.android.offline.OfflineManager;

/** Forwards the file-source result to a callback: the error message, or null on success. */
public final class FileSourceCallbackAdapter implements OfflineManager.FileSourceCallback {
    public final f4.l_2 callback;

    public FileSourceCallbackAdapter(f4.l_2 callback) { this.callback = callback; }

    @Override // org.maplibre.android.offline.OfflineManager.FileSourceCallback
    public final void onError(String message) {
        // The error message is passed to the callback unchanged.
        this.callback.f(message);
    }

    @Override // org.maplibre.android.offline.OfflineManager.FileSourceCallback
    public final void onSuccess() {
        // Null signals success.
        this.callback.f(null);
    }
}
