/*
 * Pairs two GeoJSON strings, one for the travelled part and one for the remaining part. Neither
 * may be null, so hashing needs no null guards.
 */
package app.nav;

import app.util.HashCombiner;
import kotlin.jvm.internal.Intrinsics;

public final class RouteLines {
    /**
     * Both parts are set to an empty FeatureCollection, a valid value when there is nothing to
     * draw.
     */
    public static final RouteLines EMPTY = new RouteLines(
            "{\"type\":\"FeatureCollection\",\"features\":[]}",
            "{\"type\":\"FeatureCollection\",\"features\":[]}");

    public final String travelled;
    public final String remaining;

    public RouteLines(String travelled, String remaining) {
        // A null argument throws at construction.
        Intrinsics.checkNotNullParameter(travelled, "travelled");
        Intrinsics.checkNotNullParameter(remaining, "remaining");
        this.travelled = travelled;
        this.remaining = remaining;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RouteLines)) {
            return false;
        }
        RouteLines o = (RouteLines) other;
        if (!Intrinsics.areEqual(travelled, o.travelled)) {
            return false;
        }
        if (!Intrinsics.areEqual(remaining, o.remaining)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = travelled.hashCode();
        result = result * 31 + remaining.hashCode();
        return result;
    }

    @Override
    public String toString() {
        // Passes five pieces to HashCombiner.join. The label reads NavRouteLines rather than the
        // class name.
        return HashCombiner.join("NavRouteLines(travelled=", travelled, ", remaining=", remaining, ")");
    }
}
