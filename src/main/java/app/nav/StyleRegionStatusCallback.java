/*
 * Reads the stored status of an offline style region. When the region is incomplete or its
 * required-resource count is not yet precise, it restarts the download through
 * OfflineRegionManager.startDownload. An error is only logged, and a null status does nothing.
 */
package app.nav;

import android.util.Log;

import org.maplibre.android.offline.OfflineRegion;
import org.maplibre.android.offline.OfflineRegionStatus;

public final class StyleRegionStatusCallback implements OfflineRegion.OfflineRegionStatusCallback {
    public final RegionKey pack;
    public final OfflineRegion region;

    public StyleRegionStatusCallback(RegionKey regionKey, OfflineRegionManager offlineRegionManager, OfflineRegion offlineRegion) {
        this.pack = regionKey;
        this.region = offlineRegion;
    }

    @Override
    public void onError(String errorMessage) {
        Log.w("RenvaLix", "offline pack " + this.pack.id + ": style status unknown: " + errorMessage);
    }

    @Override
    public void onStatus(OfflineRegionStatus status) {
        String packName = this.pack.id;
        OfflineRegion region = this.region;
        if (status != null) {
            // Resume a region that is incomplete or whose resource count
            // is not yet precise.
            boolean needsDownload = !status.isComplete() || !status.isRequiredResourceCountPrecise();
            if (needsDownload) {
                Log.i("RenvaLix", "offline pack " + packName + ": style region resumed after a restart");
                // Passes null as the second argument and the pack id as the name, the same id used
                // in the log lines.
                OfflineRegionManager.startDownload(region, null, packName);
            }
        }
    }
}
