package app.nav;

import org.maplibre.android.offline.OfflineManager;

import kotlin.jvm.functions.Function1;

/** Forwards the file-source result to a callback: the error message, or null on success. */
public final class FileSourceCallbackAdapter implements OfflineManager.FileSourceCallback {
    public final Function1 callback;

    public FileSourceCallbackAdapter(Function1 callback) { this.callback = callback; }

    @Override // org.maplibre.android.offline.OfflineManager.FileSourceCallback
    public final void onError(String message) {
        // The error message is passed to the callback unchanged.
        this.callback.invoke(message);
    }

    @Override // org.maplibre.android.offline.OfflineManager.FileSourceCallback
    public final void onSuccess() {
        // Null signals success.
        this.callback.invoke(null);
    }
}
