package app.encoding;

import app.nav.GeoPoint;

public abstract class GeoMath {
    /** Great-circle (haversine) distance in metres on a 6,371 km sphere. */
    public static double distanceM(GeoPoint a, GeoPoint b) {
        double halfDLat = Math.toRadians(b.lat - a.lat) / 2;
        double halfDLng = Math.toRadians(b.lng - a.lng) / 2;
        double sinLat = Math.sin(halfDLat);
        double sinLng = Math.sin(halfDLng);
        double h = sinLat * sinLat + Math.cos(Math.toRadians(a.lat)) * Math.cos(Math.toRadians(b.lat)) * sinLng * sinLng;
        // The clamp keeps rounding from pushing the asin argument above 1.
        return 1.2742E7 * Math.asin(Math.min(1.0, Math.sqrt(h)));
    }
}
