// Stand-in for the Ferrostar native core (a Rust library that can't be had here): see UniffiLib.
package uniffi.ferrostar;

import java.util.List;

/**
 * Part of the stand-in for the Ferrostar native core (see UniffiLib): spherical geometry on
 * GeographicCoordinate lines. Distances are in meters on a sphere of the Earth's mean radius;
 * projections onto a segment use a local equirectangular plane, which is exact enough for the
 * short segments of a route.
 */
final class Geo {
    static final double EARTH_RADIUS_M = 6371008.8;

    private Geo() {
    }

    /** Great-circle distance between two points. */
    static double haversine(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1);
        double p2 = Math.toRadians(lat2);
        double dp = p2 - p1;
        double dl = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2)
                + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.min(1.0, Math.sqrt(a)));
    }

    static double distance(GeographicCoordinate a, GeographicCoordinate b) {
        return haversine(a.getLat(), a.getLng(), b.getLat(), b.getLng());
    }

    /** Initial bearing from the first point to the second, in degrees [0, 360). */
    static double bearing(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1);
        double p2 = Math.toRadians(lat2);
        double dl = Math.toRadians(lng2 - lng1);
        double y = Math.sin(dl) * Math.cos(p2);
        double x = Math.cos(p1) * Math.sin(p2) - Math.sin(p1) * Math.cos(p2) * Math.cos(dl);
        double deg = Math.toDegrees(Math.atan2(y, x));
        return (deg + 360.0) % 360.0;
    }

    /** Sum of the segment lengths of a line. */
    static double length(List<GeographicCoordinate> line) {
        double total = 0;
        for (int i = 1; i < line.size(); i++) {
            total += distance(line.get(i - 1), line.get(i));
        }
        return total;
    }

    /** The point of a line nearest to a location. */
    static final class Snap {
        /** The snapped point. */
        final double lat;
        final double lng;
        /** Index of the segment's first point (0 for a line of one point). */
        final int segment;
        /** Distance from the location to the snapped point. */
        final double offset;
        /** Distance along the line from its first point to the snapped point. */
        final double along;
        /** Bearing of the snapped segment, or NaN for a degenerate line. */
        final double bearing;

        Snap(double lat, double lng, int segment, double offset, double along, double bearing) {
            this.lat = lat;
            this.lng = lng;
            this.segment = segment;
            this.offset = offset;
            this.along = along;
            this.bearing = bearing;
        }
    }

    /** Snaps a point to a line; null for an empty line. */
    static Snap snap(double lat, double lng, List<GeographicCoordinate> line) {
        if (line == null || line.isEmpty()) {
            return null;
        }
        if (line.size() == 1) {
            GeographicCoordinate only = line.get(0);
            return new Snap(only.getLat(), only.getLng(), 0,
                    haversine(lat, lng, only.getLat(), only.getLng()), 0.0, Double.NaN);
        }
        double cosLat = Math.cos(Math.toRadians(lat));
        double k = Math.toRadians(1.0) * EARTH_RADIUS_M;
        Snap best = null;
        double bestSq = Double.POSITIVE_INFINITY;
        double alongStart = 0;
        for (int i = 0; i + 1 < line.size(); i++) {
            GeographicCoordinate a = line.get(i);
            GeographicCoordinate b = line.get(i + 1);
            // Plane coordinates in meters, relative to the location.
            double ax = (a.getLng() - lng) * cosLat * k;
            double ay = (a.getLat() - lat) * k;
            double bx = (b.getLng() - lng) * cosLat * k;
            double by = (b.getLat() - lat) * k;
            double dx = bx - ax;
            double dy = by - ay;
            double segSq = dx * dx + dy * dy;
            double t = segSq == 0 ? 0 : Math.max(0, Math.min(1, -(ax * dx + ay * dy) / segSq));
            double px = ax + t * dx;
            double py = ay + t * dy;
            double dSq = px * px + py * py;
            double segLen = distance(a, b);
            if (dSq < bestSq) {
                bestSq = dSq;
                double sLat = a.getLat() + t * (b.getLat() - a.getLat());
                double sLng = a.getLng() + t * (b.getLng() - a.getLng());
                double brg = segLen > 0 ? bearing(a.getLat(), a.getLng(), b.getLat(), b.getLng()) : Double.NaN;
                best = new Snap(sLat, sLng, i, haversine(lat, lng, sLat, sLng), alongStart + t * segLen, brg);
            }
            alongStart += segLen;
        }
        return best;
    }

    /** Distance from a point to a line; +infinity for an empty line. */
    static double distanceToLine(double lat, double lng, List<GeographicCoordinate> line) {
        Snap s = snap(lat, lng, line);
        return s == null ? Double.POSITIVE_INFINITY : s.offset;
    }
}
