package app.nav;

import android.util.Log;

import org.maplibre.android.offline.OfflineRegion;
import org.maplibre.android.offline.OfflineRegionError;
import org.maplibre.android.offline.OfflineRegionStatus;

/**
 * Watches a corridor region's download: errors and the tile limit are logged, and a region whose
 * every resource is in stops downloading.
 */
public final class PackProgressObserver implements OfflineRegion.OfflineRegionObserver {
    public final OfflinePack pack;

    public PackProgressObserver(OfflinePack pack) {
        this.pack = pack;
    }

    @Override
    public void onStatusChanged(OfflineRegionStatus status) {
        // Complete counts only once the required resource count is precise.
        if (status.isComplete() && status.isRequiredResourceCountPrecise()) {
            this.pack.region.setDownloadState(0);
        }
    }

    @Override
    public void onError(OfflineRegionError error) {
        Log.w("RenvaLix", "corridor: " + error.getReason() + ": " + error.getMessage());
    }

    @Override
    public void mapboxTileCountLimitExceeded(long limit) {
        Log.w("RenvaLix", "corridor: tile limit " + limit + " reached");
    }
}
