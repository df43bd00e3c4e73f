package app.nav;

import android.util.Log;

import kotlin.jvm.functions.Function1;

import org.maplibre.android.offline.OfflineManager;
import org.maplibre.android.offline.OfflineRegion;

/**
 * Hands a newly created corridor region, as an OfflinePack, to the request's callback; a region
 * that was not created is only logged.
 */
public final class Response implements OfflineManager.CreateOfflineRegionCallback {
    public final Function1 onCreated;

    public Response(Function1 onCreated) {
        this.onCreated = onCreated;
    }

    @Override
    public void onCreate(OfflineRegion offlineRegion) {
        this.onCreated.invoke(new OfflinePack(offlineRegion));
    }

    @Override
    public void onError(String error) {
        Log.w("RenvaLix", "corridor: region not created: ".concat(error));
    }
}
