/*
 * Receives the outcome of a MapLibre offline file-source call: success is ignored, and an error is
 * logged under the VelmoNav tag with its message.
 */
package app.nav;

import android.util.Log;
import org.maplibre.android.offline.OfflineManager;

public final class MapCacheSizeCallback implements OfflineManager.FileSourceCallback {
    @Override
    public final void onSuccess() {
    }

    @Override
    public final void onError(String error) {
        Log.w("VelmoNav", "map cache size not set: ".concat(error));
    }
}
