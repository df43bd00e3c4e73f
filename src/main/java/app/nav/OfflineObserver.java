/*
 * Observer attached to one offline region download. Errors are logged with the style URL and, when
 * a tracker exists, stored as the tracker's latest message. A complete status with a precise
 * resource count stops the region's download and adds the region id to the tracker's id set. When
 * that set reaches tracker.kind entries, the tracker's callback is fired and cleared.
 */
package app.nav;

import android.util.Log;

import java.util.LinkedHashSet;
import java.util.Set;

import callbacks.CallbackWrapper;
import kotlin.jvm.internal.Intrinsics;

import org.maplibre.android.offline.OfflineRegion;
import org.maplibre.android.offline.OfflineRegionError;
import org.maplibre.android.offline.OfflineRegionStatus;

/**
 * Watches one offline pack download: logs and records errors, and once the pack is complete stops
 * its download and fires the tracker's callback when every expected pack is done.
 */
public final class OfflineObserver implements OfflineRegion.OfflineRegionObserver {
    public final OfflineRegion region;
    /**
     * May be null, in which case the observer only logs errors and stops finished downloads.
     */
    public final GraphProvider tracker;
    public final String styleUrl;

    public OfflineObserver(OfflineRegion offlineRegion, GraphProvider graphProvider, String styleUrl) {
        this.region = offlineRegion;
        this.tracker = graphProvider;
        this.styleUrl = styleUrl;
    }

    @Override
    public final void mapboxTileCountLimitExceeded(long limit) {
    }

    @Override
    public final void onError(OfflineRegionError offlineRegionError) {
        Intrinsics.checkNotNullParameter(offlineRegionError, "error");
        Log.w("NavApp", "offline pack " + this.styleUrl + " style: " + offlineRegionError.getReason() + ": " + offlineRegionError.getMessage());
        GraphProvider graphProvider = this.tracker;
        if (graphProvider != null) {
            StringBuilder sb = new StringBuilder();
            sb.append(offlineRegionError.getReason());
            sb.append(": ");
            sb.append(offlineRegionError.getMessage());
            String message = sb.toString();
            Intrinsics.checkNotNullParameter(message, "message");
            // Each error overwrites the previous message, so only the latest is kept.
            graphProvider.holder = message;
        }
    }

    @Override
    public final void onStatusChanged(OfflineRegionStatus offlineRegionStatus) {
        Intrinsics.checkNotNullParameter(offlineRegionStatus, "status");
        // Both conditions are required, so a complete status whose resource count is still
        // estimated is ignored.
        if (offlineRegionStatus.isComplete() && offlineRegionStatus.isRequiredResourceCountPrecise()) {
            OfflineRegion offlineRegion = this.region;
            // MapLibre state 0 is inactive, stopping this region's download; StyleUpdater uses 1
            // to start one.
            offlineRegion.setDownloadState(0);
            GraphProvider graphProvider = this.tracker;
            if (graphProvider != null) {
                Set set = (LinkedHashSet) graphProvider.owner;
                // Ids go into a set, so repeated complete statuses for one region count once.
                set.add(Long.valueOf(offlineRegion.getId()));
                // kind is the number of regions expected; with kind 3, for example, the callback
                // fires on the third distinct region id.
                if (set.size() >= graphProvider.kind) {
                    CallbackWrapper callbackWrapper = (CallbackWrapper) graphProvider.source;
                    if (callbackWrapper != null) {
                        // Clearing source before invoking makes the callback fire at most once,
                        // even when later statuses also reach the count.
                        graphProvider.source = null;
                        callbackWrapper.invoke(null);
                    }
                }
            }
        }
    }
}
