package app.nav;

import java.util.ArrayList;
import java.util.List;

/**
 * A route's line for the route map: its points, the same points already written as GeoJSON
 * "[lng,lat]" positions (so slices of the line become LineStrings without rewriting them), and the
 * distance along the line to find a point's index by.
 */
public final class RouteGeometry {
    /** "[lng,lat]" positions, index for index the same as points. */
    public final List geometry;
    /** The GeoPoint of each vertex. */
    public final List points;
    private final RoutePolyline line;

    public RouteGeometry(RoutePolyline line) {
        this.line = line;
        int count = line.lats.length;
        ArrayList<GeoPoint> vertices = new ArrayList<>(count);
        ArrayList<String> positions = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            GeoPoint point = new GeoPoint(line.lats[i], line.lngs[i]);
            vertices.add(point);
            positions.add(NavSupportKt.coordinateOf(point));
        }
        this.points = vertices;
        this.geometry = positions;
    }

    /**
     * The index of the vertex that starts the segment holding the given distance along the line,
     * in metres; 0 before the start, the last index past the end.
     */
    public int searchIndices(double distance) {
        return line.segmentIndexAt(distance);
    }
}
