// Stand-in for MapLibre's GeoJSON MultiLineString: lines of points.
package org.maplibre.geojson;

import java.util.ArrayList;
import java.util.List;

public final class MultiLineString implements Geometry {
    /**
     * Holds only the coordinates, so no bounding box is ever set and toJson never writes one;
     * MapLibre's MultiLineString can carry a bbox and writes it when set.
     */
    private final List<List<Point>> coordinates;

    private MultiLineString(List<List<Point>> coordinates) {
        this.coordinates = coordinates;
    }

    public static MultiLineString fromLngLats(List<List<Point>> points) {
        List<List<Point>> copy = new ArrayList<>();
        for (List<Point> line : points) {
            copy.add(new ArrayList<>(line));
        }
        return new MultiLineString(copy);
    }

    public List<List<Point>> coordinates() {
        return coordinates;
    }

    @Override
    public String type() {
        return "MultiLineString";
    }

    @Override
    public String toJson() {
        StringBuilder out = new StringBuilder("{\"type\":\"MultiLineString\",\"coordinates\":[");
        for (int i = 0; i < coordinates.size(); i++) {
            out.append(i == 0 ? "[" : ",[");
            List<Point> line = coordinates.get(i);
            for (int j = 0; j < line.size(); j++) {
                out.append(j == 0 ? "" : ",").append(line.get(j).position());
            }
            out.append(']');
        }
        return out.append("]}").toString();
    }
}
