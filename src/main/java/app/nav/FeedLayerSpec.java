/*
 * Immutable value describing one feed layer by id, kind list, zoom range and overlap flag, with
 * equality and hashing over all five fields. Both methods dereference layerId and kinds, so those
 * two must be non-null.
 */
package app.nav;

import app.util.HashCombiner;

import java.util.List;

public final class FeedLayerSpec {
    public final boolean allowOverlap;

    public final String layerId;

    public final List kinds;

    public final float minZoom;

    public final float maxZoom;

    public FeedLayerSpec(String layerId, List kinds, float minZoom, float maxZoom, boolean allowOverlap) {
        this.layerId = layerId;
        this.kinds = kinds;
        this.minZoom = minZoom;
        this.maxZoom = maxZoom;
        this.allowOverlap = allowOverlap;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof FeedLayerSpec)) {
            return false;
        }
        FeedLayerSpec that = (FeedLayerSpec) other;
        // Zooms use Float.compare, so two NaN values count as equal while 0.0f and -0.0f do not;
        // kinds is compared by List.equals, element by element in order.
        return layerId.equals(that.layerId) && kinds.equals(that.kinds)
                && Float.compare(minZoom, that.minZoom) == 0
                && Float.compare(maxZoom, that.maxZoom) == 0
                && allowOverlap == that.allowOverlap;
    }

    @Override
    public int hashCode() {
        // Folds layerId's hash times 31 with kinds through HashCombiner.combineObject, then adds
        // minZoom, maxZoom and allowOverlap in turn, multiplying by 31 between steps.
        return Boolean.hashCode(allowOverlap) + ((Float.hashCode(maxZoom) +
                ((Float.hashCode(minZoom) +
                        HashCombiner.combineObject(layerId.hashCode() * 31, 31, kinds)) * 31)) * 31);
    }

    @Override
    public String toString() {
        return "FeedLayerSpec(id=" + layerId + ", kinds=" + kinds + ", minZoom=" + minZoom + ", maxZoom=" + maxZoom + ", allowOverlap=" + allowOverlap + ")";
    }
}
