/*
 * Value holding a titled list of POI categories plus an along-route flag, with equality, hashing
 * and text based on all three fields.
 */
package app.car;

import java.util.ArrayList;

import app.util.HashCombiner;
import kotlin.jvm.internal.Intrinsics;

public final class PoiCategories {
    public final boolean alongRoute;
    /**
     * PoiListScreen reads the elements as PoiCategory. equals compares the lists element by
     * element, so order matters.
     */
    public final ArrayList categories;
    public final String title;

    public PoiCategories(String title, ArrayList categories, boolean alongRoute) {
        Intrinsics.checkNotNullParameter(title, "title");
        this.title = title;
        this.alongRoute = alongRoute;
        this.categories = categories;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PoiCategories)) {
            return false;
        }
        PoiCategories poiCategories = (PoiCategories) obj;
        return Intrinsics.areEqual(this.title, poiCategories.title) && this.alongRoute == poiCategories.alongRoute && this.categories.equals(poiCategories.categories);
    }

    @Override
    public final int hashCode() {
        // The title hash times 31 is combined with the flag by HashCombiner.hashBoolean, then the
        // list hash is added. The categories list must be non-null, since equals and hashCode call
        // it directly.
        return this.categories.hashCode() + HashCombiner.hashBoolean(this.title.hashCode() * 31, this.alongRoute, 31);
    }

    @Override
    public final String toString() {
        return "CarPoiCategories(title=" + this.title + ", along=" + this.alongRoute + ", categories=" + this.categories + ")";
    }
}
