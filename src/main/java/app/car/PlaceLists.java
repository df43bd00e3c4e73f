/*
 * Pairs the favorites and recents place lists shown by the places screen, with value equality over
 * both.
 */
package app.car;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class PlaceLists {
    public final List favorites;
    public final List recents;

    public PlaceLists(List list, List list2) {
        this.favorites = list;
        this.recents = list2;
    }

    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof PlaceLists)) return false;
        PlaceLists placeLists = (PlaceLists) obj;
        return Intrinsics.areEqual(this.favorites, placeLists.favorites) && Intrinsics.areEqual(this.recents, placeLists.recents);
    }

    /**
     * Calls hashCode on both lists directly, so neither may be null; PlaceResultHandler
     * substitutes empty lists for a missing result.
     */
    public final int hashCode() {
        return this.recents.hashCode() + (this.favorites.hashCode() * 31);
    }

    public final String toString() {
        return "CarPlaces(favorites=" + this.favorites + ", recents=" + this.recents + ")";
    }
}
