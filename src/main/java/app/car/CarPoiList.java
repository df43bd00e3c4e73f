/*
 * Value holder pairing a title, an along flag and a list of POI items, with equality, hashing and
 * a readable string built from all three fields. Two instances are equal only when title, flag and
 * list all match, and the hash mixes the same three fields, so equal instances hash alike.
 */
package app.car;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import app.util.HashCombiner;

public final class CarPoiList {
    public final String title;
    public final boolean along;
    public final List<PoiItem> pois;

    public CarPoiList(boolean along, List<PoiItem> pois, String title) {
        this.title = title;
        this.along = along;
        this.pois = pois;
    }

    /**
     * Identity returns true at once; otherwise a non-CarPoiList or any differing field returns
     * false, and titles are compared null-safely.
     */
    @Override public final boolean equals(Object o) {
        if (this != o) {
            if (!(o instanceof CarPoiList)) {
                return false;
            } else if (!Intrinsics.areEqual(this.title, ((CarPoiList) o).title)) {
                return false;
            } else if (this.along != ((CarPoiList) o).along) {
                return false;
            } else if (!Intrinsics.areEqual(this.pois, ((CarPoiList) o).pois)) {
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    @Override public final int hashCode() {
        String title = this.title;
        // A null title contributes 0 before the multiply by 31; the flag is folded in through
        // HashCombiner and the list hash is added last.
        int hash = HashCombiner.combine((title != null ? title.hashCode() : 0) * 31, this.along, 31);
        // pois must be non-null here, or hashCode throws NullPointerException.
        return this.pois.hashCode() + hash;
    }

    @Override public final String toString() {
        String title = this.title;
        boolean along = this.along;
        List pois = this.pois;
        StringBuilder sb = new StringBuilder();
        sb.append("CarPoiList(title=");
        sb.append(title);
        sb.append(", along=");
        sb.append(along);
        sb.append(", pois=");
        sb.append(pois);
        sb.append(")");
        return sb.toString();
    }
}
