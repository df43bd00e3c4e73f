/*
 * Stores a route as parallel latitude and longitude arrays plus a cumulative distance array, where
 * cum[i] is the great-circle distance in meters from the first point to point i. segmentIndexAt
 * binary-searches cum. pointAtDistance uses it to interpolate a position, and snapToRoute uses it
 * to start scanning at the window's lower bound. snapToRoute projects the query point onto each
 * segment in the window, optionally drops segments whose heading strays from a bearing hint, and
 * keeps the closest projection. The two constructor modes differ in input validation and in the
 * haversine form used.
 */
package app.nav;

import kotlin.ranges.RangesKt;

/**
 * A route as a cumulative-length polyline over lat/lng points.
 * Snapping scans the segments in a local frame where degrees are
 * converted to meters (111194.93 per degree, times cos(lat) for
 * longitude).
 */
public final class RoutePolyline {
    public final double[] lats;
    public final double[] lngs;
    /**
     * cum[0] is 0 and each entry is at least the previous one, because each segment adds a
     * non-negative length.
     */
    public final double[] cum;

    public RoutePolyline(double[] lats, double[] lngs, int mode) {
        // In mode 1, a shorter lngs array throws ArrayIndexOutOfBoundsException inside the loop,
        // and fewer than two points leave cum as [0] or empty.
        switch (mode) {
            case 1: {
                this.lats = lats;
                this.lngs = lngs;
                // Haversine lengths through asin, clamped at 1; no input checks.
                double[] lengths = new double[lats.length];
                for (int index = 1; index < lats.length; index++) {
                    int previous = index - 1;
                    double lat1 = lats[previous];
                    double lng1 = lngs[previous];
                    double lat2 = lats[index];
                    double lng2 = lngs[index];
                    double halfLat = Math.toRadians(lat2 - lat1) / 2;
                    double halfLng = Math.toRadians(lng2 - lng1) / 2;
                    double cosProduct = Math.cos(Math.toRadians(lat2)) * Math.cos(Math.toRadians(lat1));
                    double h = Math.sin(halfLng) * (Math.sin(halfLng) * cosProduct) + Math.sin(halfLat) * Math.sin(halfLat);
                    // Clamping the root at 1 keeps asin defined when rounding pushes it just past
                    // 1. Example: points one degree of latitude apart give a root of sin(0.5°),
                    // about 0.0087266, so the segment adds about 111195 m.
                    lengths[index] = Math.asin(Math.min(1.0, Math.sqrt(h))) * 1.2742E07 + lengths[previous];
                }
                this.cum = lengths;
                return;
            }
            default: {
                this.lats = lats;
                this.lngs = lngs;
                // Every mode other than 1 rejects mismatched or too-short arrays before computing,
                // so those instances always have at least one segment.
                if (lats.length != lngs.length) {
                    throw new IllegalArgumentException("lat/lng arrays differ in length");
                }
                if (lats.length < 2) {
                    throw new IllegalArgumentException("a route line needs at least 2 points");
                }
                // Haversine lengths through atan2.
                this.cum = new double[lats.length];
                for (int index = 1; index < lats.length; index++) {
                    int previous = index - 1;
                    double lat1 = Math.toRadians(lats[previous]);
                    double lat2 = Math.toRadians(lats[index]);
                    double halfLat = (lat2 - lat1) / 2;
                    double halfLng = Math.toRadians(lngs[index] - lngs[previous]) / 2;
                    double cosProduct = Math.cos(lat2) * Math.cos(lat1);
                    double h = Math.sin(halfLng) * (Math.sin(halfLng) * cosProduct) + Math.sin(halfLat) * Math.sin(halfLat);
                    // atan2(√h, √(1−h)) equals asin(√h) for h in [0, 1], so this matches mode 1
                    // except for the slightly different constant.
                    this.cum[index] = Math.atan2(Math.sqrt(h), Math.sqrt(1 - h)) * 1.27420176E07 + this.cum[previous];
                }
                return;
            }
        }
    }

    public double totalLength() {
        double[] dArr = this.cum;
        // An empty cum can come only from mode 1 with no points; it reports a length of 0.
        Double lastOrNull = dArr.length == 0 ? null : Double.valueOf(dArr[dArr.length - 1]);
        return lastOrNull != null ? lastOrNull.doubleValue() : 0.0;
    }

    // Last index whose cumulative length is at most the distance.
    public int segmentIndexAt(double distance) {
        double[] cum = this.cum;
        int low = 0;
        int high = Math.max(cum.length - 1, 0);
        // The +1 in the midpoint makes low advance whenever cum[mid] fits, so the loop always
        // ends. A distance below cum[0] returns 0. Example: cum [0, 100, 250] and distance 120:
        // mid 1 fits (low 1), mid 2 does not (high 1), so the result is 1.
        while (low < high) {
            int mid = (low + high + 1) / 2;
            if (cum[mid] <= distance) {
                low = mid;
            } else {
                high = mid - 1;
            }
        }
        return low;
    }

    public GeoPoint pointAtDistance(double distance) {
        if (this.lats.length == 0) {
            return new GeoPoint(0.0, 0.0);
        }
        if (this.lats.length != 0 && (this.lats.length == 1 || distance <= 0.0)) {
            return new GeoPoint(this.lats[0], this.lngs[0]);
        }
        int index = segmentIndexAt(distance);
        // A distance at or past the last cumulative value lands on the final index and is clamped
        // to the final point.
        if (index + 1 >= this.lats.length) {
            return new GeoPoint(this.lats[this.lats.length - 1], this.lngs[this.lats.length - 1]);
        }
        double span = this.cum[index + 1] - this.cum[index];
        // Interpolates linearly in degrees, and a zero-length segment uses fraction 0 instead of
        // dividing by zero. Example: cum [0, 100], lats [10, 11] and distance 25 give fraction
        // 0.25 and latitude 10.25.
        double fraction = span > 0.0 ? (distance - this.cum[index]) / span : 0.0;
        return new GeoPoint(this.lats[index] + (((double) (this.lats[index + 1] - this.lats[index])) * fraction), this.lngs[index] + (((double) (this.lngs[index + 1] - this.lngs[index])) * fraction));
    }

    /**
     * Returns a Match of route distance, offset in meters and segment heading for the nearest
     * acceptable projection. It returns null for fewer than two points, an inverted window, or no
     * qualifying segment.
     */
    public Match snapToRoute(double lat, double lng, double minDistanceM, double maxDistanceM, Double bearingHint, double tolerance) {
        Match best = null;
        if (this.lats.length < 2) {
            return null;
        }
        if (maxDistanceM < minDistanceM) {
            return null;
        }
        double latMeters = 111194.92664455873d;
        // Works in a flat frame centred on the query point, with x east and y north in meters;
        // longitude is scaled at the query latitude only.
        double lngMeters = Math.cos(Math.toRadians(lat)) * 111194.92664455873d;
        for (int index = segmentIndexAt(Math.max(minDistanceM, 0.0)); index < this.lats.length - 1; index++) {
            // The scan stops at the first segment starting at or past maxDistanceM, except when
            // max equals min, in which case that segment is still examined.
            if (this.cum[index] >= maxDistanceM && maxDistanceM > minDistanceM) {
                break;
            }
            double span = this.cum[index + 1] - this.cum[index];
            // t0 and t1 are the fractions of this segment inside the window, clamped to [0, 1].
            // Example: cum[i] 100, span 50, window 110–130 gives t0 0.2 and t1 0.6.
            double t0 = span > 0.0 ? RangesKt.coerceIn((minDistanceM - this.cum[index]) / span, 0.0, 1.0d) : 0.0;
            double t1 = span > 0.0 ? RangesKt.coerceIn((maxDistanceM - this.cum[index]) / span, 0.0, 1.0d) : 1.0d;
            if (!(t0 > t1)) {
                double ax = (this.lngs[index] - lng) * lngMeters;
                double ay = (this.lats[index] - lat) * latMeters;
                double bx = (this.lngs[index + 1] - this.lngs[index]) * lngMeters;
                double by = (this.lats[index + 1] - this.lats[index]) * latMeters;
                double lengthSquared = (bx * bx) + (by * by);
                // Segments no longer than about 1 cm (squared length at most 1e-4 m²) are skipped.
                if (!(lengthSquared <= 1.0E-4d)) {
                    // atan2(east, north) gives 0 for north and 90 for east, and the result is
                    // shifted into [0, 360).
                    double heading = ((Math.toDegrees(Math.atan2(bx, by)) + ((double) 360)) % ((double) 360));
                    boolean acceptable = true;
                    if (bearingHint != null) {
                        // Wraps the difference into [-180, 180]. Example: heading 10 against hint
                        // 350 gives -340 and then 20, which passes a tolerance of 30.
                        double diff = (heading - bearingHint.doubleValue()) % ((double) 360);
                        if (diff > 180.0d) {
                            diff -= 360.0d;
                        }
                        if (diff < -180.0d) {
                            diff += 360.0d;
                        }
                        if (Math.abs(diff) > tolerance) {
                            acceptable = false;
                        }
                    }
                    if (acceptable) {
                        // The projection fraction along the segment line is clamped to the
                        // window's part of this segment.
                        double t = RangesKt.coerceIn(-(((ay * by) + (ax * bx)) / lengthSquared), t0, t1);
                        double offX = (bx * t) + ax;
                        double offY = (by * t) + ay;
                        double offsetM = Math.sqrt((offX * offX) + (offY * offY));
                        // A later segment with an equal offset replaces the earlier best, because
                        // only a strictly larger offset keeps it.
                        if (best == null || !(offsetM > best.offM)) {
                            best = new Match(this.cum[index] + (t * span), offsetM, heading);
                        }
                    }
                }
            }
        }
        return best;
    }
}
