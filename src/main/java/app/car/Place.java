/*
 * Immutable place record: id, name, address, coordinates, an optional distance and a kind tag,
 * with value equality and hashing over every field.
 */
package app.car;

import kotlin.jvm.internal.Intrinsics;
import app.util.HashCombiner;

public final class Place {
    public final String address;
    public final Double distanceM;
    public final String id;
    public final String kind;
    public final double lat;
    public final double lng;
    public final String name;

    /**
     * Shortcut constructor: address is empty, distanceM null, and kind is "search" unless bit 0x40
     * of i is set, which makes it null. Example: i = 0 gives kind "search", i = 0x40 gives kind
     * null.
     */
    public Place(String str, String str2, double d, double d2, int i) {
        this(str, str2, "", d, d2, null, (i & 0x40) != 0 ? null : "search");
    }

    /**
     * Only id is checked for null, since hashCode calls id.hashCode() directly; the other
     * reference fields may be null.
     */
    public Place(String str, String str2, String str3, double d, double d2, Double d3, String str4) {
        Intrinsics.checkNotNullParameter(str, "id");
        this.id = str;
        this.name = str2;
        this.address = str3;
        this.lat = d;
        this.lng = d2;
        this.distanceM = d3;
        this.kind = str4;
    }

    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof Place)) return false;
        Place place = (Place) obj;
        // Coordinates use Double.compare, so NaN equals NaN and 0.0 differs from -0.0.
        if (!Intrinsics.areEqual(this.id, place.id) || !Intrinsics.areEqual(this.name, place.name) || !Intrinsics.areEqual(this.address, place.address) || Double.compare(this.lat, place.lat) != 0 || Double.compare(this.lng, place.lng) != 0 || !Intrinsics.areEqual(this.distanceM, place.distanceM) || !Intrinsics.areEqual(this.kind, place.kind))
            return false;
        return true;
    }

    /**
     * Fields are folded in constructor order with factor 31; null distanceM and kind add 0.
     */
    public final int hashCode() {
        int iCombineDouble = HashCombiner.combineDouble(this.lng, HashCombiner.combineDouble(this.lat, HashCombiner.combineString(HashCombiner.combineString(this.id.hashCode() * 31, 31, this.name), 31, this.address), 31), 31);
        Double d = this.distanceM;
        int iHashCode2 = (iCombineDouble + (d == null ? 0 : d.hashCode())) * 31;
        String str2 = this.kind;
        return iHashCode2 + (str2 != null ? str2.hashCode() : 0);
    }

    public final String toString() {
        StringBuilder begin = HashCombiner.begin("CarPlace(id=", this.id, ", name=", this.name, ", address=");
        begin.append(this.address);
        begin.append(", lat=");
        begin.append(this.lat);
        begin.append(", lng=");
        begin.append(this.lng);
        begin.append(", distanceM=");
        begin.append(this.distanceM);
        begin.append(", kind=");
        begin.append(this.kind);
        begin.append(")");
        return begin.toString();
    }
}
