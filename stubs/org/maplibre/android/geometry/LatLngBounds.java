// Stand-in for MapLibre's LatLngBounds: a box of latitudes and longitudes.
package org.maplibre.android.geometry;

public class LatLngBounds {
    public static final Companion Companion = new Companion();

    public final double latitudeNorth;
    public final double latitudeSouth;
    public final double longitudeEast;
    public final double longitudeWest;

    LatLngBounds(double north, double east, double south, double west) {
        this.latitudeNorth = north;
        this.longitudeEast = east;
        this.latitudeSouth = south;
        this.longitudeWest = west;
    }

    /** The bounds from north, east, south and west, in that order; a north below the south is refused. */
    public static LatLngBounds from(double latNorth, double lonEast, double latSouth, double lonWest) {
        return Companion.from(latNorth, lonEast, latSouth, lonWest);
    }

    public double getLatNorth() {
        return latitudeNorth;
    }

    public double getLatSouth() {
        return latitudeSouth;
    }

    public double getLonEast() {
        return longitudeEast;
    }

    public double getLonWest() {
        return longitudeWest;
    }

    /**
     * Longitudes are averaged plainly, so west 170 and east -170 give 0, whereas MapLibre centres
     * a box whose west exceeds its east across the antimeridian, near 180.
     */
    public LatLng getCenter() {
        return new LatLng((latitudeNorth + latitudeSouth) / 2, (longitudeEast + longitudeWest) / 2);
    }

    @Override
    public String toString() {
        return "N:" + latitudeNorth + "; E:" + longitudeEast + "; S:" + latitudeSouth + "; W:" + longitudeWest;
    }

    public static final class Companion {
        /**
         * Infinite longitudes pass here, unlike MapLibre's from, which refuses them.
         */
        public LatLngBounds from(double latNorth, double lonEast, double latSouth, double lonWest) {
            if (Double.isNaN(latNorth) || Double.isNaN(latSouth) || Double.isNaN(lonEast) || Double.isNaN(lonWest)) {
                throw new IllegalArgumentException("latitude and longitude must not be NaN");
            }
            if (latNorth < latSouth) {
                throw new IllegalArgumentException("latNorth cannot be less than latSouth");
            }
            if (latNorth > 90 || latSouth < -90) {
                throw new IllegalArgumentException("latitude must be between -90 and 90");
            }
            return new LatLngBounds(latNorth, lonEast, latSouth, lonWest);
        }
    }
}
