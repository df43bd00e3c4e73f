package app.nav;

import android.util.Log;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.maplibre.android.offline.OfflineRegion;

/**
 * Hands the outcome of a region delete to the callback: null when the region is gone, the error
 * message otherwise.
 */
public final class OfflineDeleteCallback implements OfflineRegion.OfflineRegionDeleteCallback {
    public final Function1 callback;

    public OfflineDeleteCallback(Function1 callback) {
        this.callback = callback;
    }

    @Override
    public final void onDelete() {
        // Null tells the callback that the delete succeeded.
        this.callback.invoke(null);
    }

    @Override
    public final void onError(String str) {
        // The message is logged and passed on. The callback gets a non-null value only on failure.
        Intrinsics.checkNotNullParameter(str, "error");
        Log.w("NavApp", "offline region not removed: ".concat(str));
        this.callback.invoke(str);
    }
}
