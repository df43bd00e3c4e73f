/*
 * Value for one point of interest: id, name, category, coordinates, detail text and amenities
 * text. It has field-by-field equality, a 31-based hash and a debug string. Only the id is
 * required to be non-null on construction.
 */
package app.car;

import app.util.HashCombiner;
import kotlin.jvm.internal.Intrinsics;

public final class PoiItem {
    public final String amenities;
    public final String category;
    public final String detail;
    public final String id;
    public final double lat;
    public final double lng;
    public final String name;

    public PoiItem(String id, String name, String category, double lat, double lng, String detail, String amenities) {
        // Only id is checked here; the other text fields are not.
        Intrinsics.checkNotNullParameter(id, "id");
        this.id = id;
        this.name = name;
        this.category = category;
        this.lat = lat;
        this.lng = lng;
        this.detail = detail;
        this.amenities = amenities;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PoiItem)) {
            return false;
        }
        PoiItem poiItem = (PoiItem) obj;
        // Coordinates are compared with Double.compare, so NaN equals NaN and 0.0 differs from
        // -0.0.
        return Intrinsics.areEqual(this.id, poiItem.id) && Intrinsics.areEqual(this.name, poiItem.name) && Intrinsics.areEqual(this.category, poiItem.category) && Double.compare(this.lat, poiItem.lat) == 0 && Double.compare(this.lng, poiItem.lng) == 0 && Intrinsics.areEqual(this.detail, poiItem.detail) && Intrinsics.areEqual(this.amenities, poiItem.amenities);
    }

    @Override
    public final int hashCode() {
        // Fields are folded in with multiplier 31 in the order id, name, category, lat, lng,
        // detail. Amenities is added last and counts as 0 when null.
        int base = HashCombiner.hashString(HashCombiner.hashString(this.id.hashCode() * 31, 31, this.name), 31, this.category);
        int withLat = HashCombiner.hashDouble(this.lat, base, 31);
        int withDetail = HashCombiner.hashString(HashCombiner.hashDouble(this.lng, withLat, 31), 31, this.detail);
        String str = this.amenities;
        return withDetail + (str == null ? 0 : str.hashCode());
    }

    @Override
    public final String toString() {
        // The debug text labels the category field as kind.
        return HashCombiner.start("CarPoi(id=", this.id, ", name=", this.name, ", kind=").append(this.category)
                .append(", lat=").append(this.lat).append(", lng=").append(this.lng).append(", detail=")
                .append(this.detail).append(", amenities=").append(this.amenities).append(")").toString();
    }
}
