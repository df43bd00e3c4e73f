/*
 * Lists the offline regions through MapLibre's OfflineManager and deletes those whose metadata
 * bytes equal CorridorRegions.METADATA_TAG. A listing error is only logged as a warning. Work is
 * done in two passes: matching regions are collected first, then each one is set inactive and
 * deleted with a NoOpDeleteCallback.
 */
package app.nav;

import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;

import org.maplibre.android.offline.OfflineManager;
import org.maplibre.android.offline.OfflineRegion;

// Deletes every offline region that was downloaded as a route corridor.
public final class OfflineRegionCleaner implements OfflineManager.ListOfflineRegionsCallback {
    @Override // org.maplibre.android.offline.OfflineManager.ListOfflineRegionsCallback
    public final void onError(String error) {
        Intrinsics.checkNotNullParameter(error, "error");
        Log.w("RenvaLix", "corridor: regions not listed: ".concat(error));
    }

    @Override // org.maplibre.android.offline.OfflineManager.ListOfflineRegionsCallback
    public final void onList(OfflineRegion[] listed) {
        // A null listing is treated as an empty array, so nothing is deleted.
        OfflineRegion[] regions = listed == null ? new OfflineRegion[0] : listed;
        ArrayList offlineRegions = new ArrayList();
        int length = regions.length;
        for (int i = 0; i < length; i++) {
            OfflineRegion offlineRegion = regions[i];
            // Compares the metadata byte for byte, so a region whose metadata differs in any byte
            // or length is kept.
            if (Arrays.equals(offlineRegion.getMetadata(), CorridorRegions.METADATA_TAG)) {
                offlineRegions.add(offlineRegion);
            }
        }
        int size = offlineRegions.size();
        int i = 0;
        while (i < size) {
            Object next = offlineRegions.get(i);
            i++;
            OfflineRegion region = (OfflineRegion) next;
            Intrinsics.checkNotNullParameter(region, "region");
            // State 0 is MapLibre's inactive download state, so any download still running for the
            // region stops before it is deleted.
            region.setDownloadState(0);
            region.delete(new NoOpDeleteCallback());
        }
    }
}
