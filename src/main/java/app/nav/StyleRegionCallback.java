/*
 * Finishes the creation of one offline style region for a download batch. A created region starts
 * downloading under the shared GraphProvider, and a failure is reported once through the batch's
 * callback.
 */
package app.nav;

import org.maplibre.android.offline.OfflineManager;
import org.maplibre.android.offline.OfflineRegion;

import callbacks.CallbackWrapper;
import kotlin.jvm.internal.Intrinsics;

public final class StyleRegionCallback implements OfflineManager.CreateOfflineRegionCallback {
    public final GraphProvider batch;
    public final String styleUrl;

    public StyleRegionCallback(OfflineRegionManager offlineRegionManager, GraphProvider graphProvider, String str) {
        this.batch = graphProvider;
        this.styleUrl = str;
    }

    @Override
    public final void onCreate(OfflineRegion offlineRegion) {
        Intrinsics.checkNotNullParameter(offlineRegion, "offlineRegion");
        // The string passed on is the one given at construction, which OfflineDownloadTask sets to
        // the pack id.
        OfflineRegionManager.startDownload(offlineRegion, this.batch, this.styleUrl);
    }

    @Override
    public final void onError(String error) {
        Intrinsics.checkNotNullParameter(error, "error");
        String message = "style region not added: ".concat(error);
        GraphProvider graphProvider = this.batch;
        if (message == null) {
            message = (String) graphProvider.holder;
            if (message == null) {
                message = "the map style was not downloaded";
            }
        }
        CallbackWrapper callbackWrapper = (CallbackWrapper) graphProvider.source;
        // A null source leaves nothing to notify; clearing it before the call makes a second error
        // for the same batch return early.
        if (callbackWrapper == null) {
            return;
        }
        graphProvider.source = null;
        callbackWrapper.invoke(message);
    }
}
