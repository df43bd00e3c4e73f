package app.encoding;

import app.nav.GeoPoint;

import java.util.ArrayList;
import java.util.List;

/** Copies of a line moved sideways, to widen the corridor an offline region covers. */
public abstract class RouteOffsets {

    /**
     * The line moved by km kilometres at right angles to its direction at each point: to the left
     * of the direction of travel for a positive distance, to the right for a negative one. Each
     * point's direction runs from the point before it to the point after it (one segment at the
     * ends); a point with no direction stays where it is.
     */
    public static List offset(List line, double km) {
        int count = line.size();
        ArrayList<GeoPoint> moved = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            GeoPoint point = (GeoPoint) line.get(i);
            GeoPoint from = (GeoPoint) line.get(Math.max(i - 1, 0));
            GeoPoint to = (GeoPoint) line.get(Math.min(i + 1, count - 1));
            // Local plane in km: east and north.
            double kmPerLngDegree = 111.32 * Math.cos(Math.toRadians(point.lat));
            double east = (to.lng - from.lng) * kmPerLngDegree;
            double north = (to.lat - from.lat) * 110.574;
            double length = Math.sqrt(east * east + north * north);
            if (!(length > 0.0) || !(kmPerLngDegree > 0.0)) {
                moved.add(point);
                continue;
            }
            // The left normal of (east, north) is (-north, east).
            double dEast = -north / length * km;
            double dNorth = east / length * km;
            moved.add(new GeoPoint(point.lat + dNorth / 110.574, point.lng + dEast / kmPerLngDegree));
        }
        return moved;
    }
}
