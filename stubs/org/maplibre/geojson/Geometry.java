// Stand-in for MapLibre's GeoJSON types (org.maplibre.geojson): a geometry that writes itself as GeoJSON.
package org.maplibre.geojson;

public interface Geometry {
    String type();

    String toJson();
}
