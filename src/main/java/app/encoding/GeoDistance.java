package app.encoding;

import app.nav.GeoPoint;

/** Great-circle distance between two points. */
public abstract class GeoDistance {

    /** Haversine distance in metres, on a sphere of diameter 12742 km. */
    public static double between(GeoPoint a, GeoPoint b) {
        double sinLat = Math.sin(Math.toRadians(b.lat - a.lat) / 2);
        double sinLng = Math.sin(Math.toRadians(b.lng - a.lng) / 2);
        double cosProduct = Math.cos(Math.toRadians(a.lat)) * Math.cos(Math.toRadians(b.lat));
        double h = sinLng * (sinLng * cosProduct) + sinLat * sinLat;
        // min keeps asin's argument at 1 when rounding pushes sqrt(h) past it.
        return Math.asin(Math.min(1.0, Math.sqrt(h))) * 1.2742E7;
    }
}
