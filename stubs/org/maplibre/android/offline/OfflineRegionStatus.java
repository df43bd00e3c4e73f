// Stand-in for MapLibre's OfflineRegionStatus: how far a region's download has come.
package org.maplibre.android.offline;

/**
 * Unlike MapLibre's OfflineRegionStatus, this stub has no getters for the counts or the download
 * state, so only isComplete and the precision flag can be read.
 */
public class OfflineRegionStatus {
    private final long completedResourceCount;
    private final long requiredResourceCount;
    private final boolean requiredResourceCountIsPrecise;

    OfflineRegionStatus(long completedResourceCount, long requiredResourceCount, boolean requiredResourceCountIsPrecise) {
        this.completedResourceCount = completedResourceCount;
        this.requiredResourceCount = requiredResourceCount;
        this.requiredResourceCountIsPrecise = requiredResourceCountIsPrecise;
    }

    public boolean isComplete() {
        return completedResourceCount >= requiredResourceCount;
    }

    public boolean isRequiredResourceCountPrecise() {
        return requiredResourceCountIsPrecise;
    }
}
