// Part of the MapLibre offline stand-in: the tiles (z, x, y) that a region needs at a zoom, the box of
// a pyramid region or the tiles that a geometry region's lines and points touch (a polygon takes the
// box around it).
package org.maplibre.android.offline;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.maplibre.android.geometry.LatLngBounds;

final class TileCover {
    private TileCover() {
    }

    static Set<List<Integer>> tiles(OfflineRegionDefinition definition, int z) throws JSONException {
        Set<List<Integer>> tiles = new LinkedHashSet<>();
        if (definition instanceof OfflineTilePyramidRegionDefinition) {
            LatLngBounds b = ((OfflineTilePyramidRegionDefinition) definition).getBounds();
            box(tiles, z, b.getLonWest(), b.getLatSouth(), b.getLonEast(), b.getLatNorth());
            return tiles;
        }
        JSONObject geometry = new JSONObject(((OfflineGeometryRegionDefinition) definition).getGeometry().toJson());
        String type = geometry.getString("type");
        List<List<double[]>> lines = new ArrayList<>();
        collect(geometry.getJSONArray("coordinates"), lines);
        if (type.endsWith("Polygon")) {
            double[] b = {180, 90, -180, -90};
            for (List<double[]> line : lines) {
                for (double[] p : line) {
                    b = new double[] {Math.min(b[0], p[0]), Math.min(b[1], p[1]), Math.max(b[2], p[0]), Math.max(b[3], p[1])};
                }
            }
            box(tiles, z, b[0], b[1], b[2], b[3]);
            return tiles;
        }
        for (List<double[]> line : lines) {
            for (int i = 0; i < line.size(); i++) {
                double[] to = tile(line.get(i), z);
                double[] from = i == 0 ? to : tile(line.get(i - 1), z);
                // Samples at most half a tile apart, so no tile that the segment crosses is skipped.
                int steps = (int) Math.ceil(Math.max(Math.abs(to[0] - from[0]), Math.abs(to[1] - from[1])) * 2);
                for (int s = 0; s <= steps; s++) {
                    double f = steps == 0 ? 1 : (double) s / steps;
                    add(tiles, z, from[0] + (to[0] - from[0]) * f, from[1] + (to[1] - from[1]) * f);
                }
            }
        }
        return tiles;
    }

    /** Gathers the positions of a GeoJSON coordinates array, one list per line (a point is a line of one). */
    private static void collect(JSONArray coordinates, List<List<double[]>> lines) throws JSONException {
        if (coordinates.length() > 0 && !(coordinates.get(0) instanceof JSONArray)) {
            List<double[]> point = new ArrayList<>();
            point.add(new double[] {coordinates.getDouble(0), coordinates.getDouble(1)});
            lines.add(point);
            return;
        }
        if (coordinates.length() > 0 && !(coordinates.getJSONArray(0).get(0) instanceof JSONArray)) {
            List<double[]> line = new ArrayList<>();
            for (int i = 0; i < coordinates.length(); i++) {
                line.add(new double[] {coordinates.getJSONArray(i).getDouble(0), coordinates.getJSONArray(i).getDouble(1)});
            }
            lines.add(line);
            return;
        }
        for (int i = 0; i < coordinates.length(); i++) {
            collect(coordinates.getJSONArray(i), lines);
        }
    }

    private static void box(Set<List<Integer>> tiles, int z, double west, double south, double east, double north) {
        double[] min = tile(new double[] {west, north}, z);
        double[] max = tile(new double[] {east, south}, z);
        for (int x = (int) Math.floor(min[0]); x <= Math.floor(max[0]); x++) {
            for (int y = (int) Math.floor(min[1]); y <= Math.floor(max[1]); y++) {
                add(tiles, z, x, y);
            }
        }
    }

    private static void add(Set<List<Integer>> tiles, int z, double x, double y) {
        int last = (1 << z) - 1;
        tiles.add(List.of(z, Math.max(0, Math.min(last, (int) Math.floor(x))), Math.max(0, Math.min(last, (int) Math.floor(y)))));
    }

    /** A longitude, latitude position in the tile units of zoom z (Web Mercator). */
    private static double[] tile(double[] lngLat, int z) {
        double lat = Math.toRadians(Math.max(-85.0511, Math.min(85.0511, lngLat[1])));
        double scale = 1 << z;
        return new double[] {(lngLat[0] + 180) / 360 * scale,
                (1 - Math.log(Math.tan(lat) + 1 / Math.cos(lat)) / Math.PI) / 2 * scale};
    }
}
