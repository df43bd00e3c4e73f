/*
 * Value pairing a POI category kind with the name PoiListScreen shows as a row title, compared,
 * hashed and printed by both fields.
 */
package app.car;

import app.util.HashCombiner;
import kotlin.jvm.internal.Intrinsics;

public final class PoiCategory {
    public final String kind;
    public final String name;

    public PoiCategory(String kind, String name) {
        this.kind = kind;
        this.name = name;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PoiCategory)) {
            return false;
        }
        PoiCategory poiCategory = (PoiCategory) obj;
        return Intrinsics.areEqual(this.kind, poiCategory.kind) && Intrinsics.areEqual(this.name, poiCategory.name);
    }

    @Override
    public final int hashCode() {
        // The kind hash times 31 plus the name hash. Both fields are dereferenced here, so neither
        // may be null, even though equals tolerates nulls.
        return this.name.hashCode() + (this.kind.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return HashCombiner.concat("CarPoiCategory(kind=", this.kind, ", name=", this.name, ")");
    }
}
