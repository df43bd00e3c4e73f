/*
 * Immutable speed camera value with field-by-field equality and a 31-based hash over id, position,
 * kind and limit, in that order.
 */
package app.nav;

import app.util.HashCombiner;

import kotlin.jvm.internal.Intrinsics;

/** A speed camera: id, position, kind and an optional speed limit in km/h. */
public final class SpeedCamera {
    public final String id;

    public final double lat;

    public final double lng;

    public final String kind;

    public final Integer maxSpeedKmh;

    public SpeedCamera(String id, double lat, double lng, String kind, Integer maxSpeedKmh) {
        this.id = id;
        this.lat = lat;
        this.lng = lng;
        this.kind = kind;
        this.maxSpeedKmh = maxSpeedKmh;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SpeedCamera)) {
            return false;
        }
        SpeedCamera that = (SpeedCamera) other;
        // id, kind and maxSpeedKmh are compared null-safely through Intrinsics.areEqual;
        // coordinates use Double.compare, so NaN equals NaN while 0.0 and -0.0 differ.
        return Intrinsics.areEqual(id, that.id)
                && Double.compare(lat, that.lat) == 0
                && Double.compare(lng, that.lng) == 0
                && Intrinsics.areEqual(kind, that.kind)
                && Intrinsics.areEqual(maxSpeedKmh, that.maxSpeedKmh);
    }

    @Override
    public int hashCode() {
        // Calls id.hashCode() directly, so id must be non-null here even though equals accepts
        // null.
        int result = id.hashCode() * 31;
        result = HashCombiner.combineDouble(lat, result, 31);
        result = HashCombiner.combineDouble(lng, result, 31);
        result = HashCombiner.combineObject(result, 31, kind);
        // A missing limit contributes 0, so no limit and a limit of 0 hash alike.
        result += maxSpeedKmh == null ? 0 : maxSpeedKmh.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "Speedcam(id=" + id + ", lat=" + lat + ", lng=" + lng +
                ", kind=" + kind + ", maxspeedKmh=" + maxSpeedKmh + ")";
    }
}
