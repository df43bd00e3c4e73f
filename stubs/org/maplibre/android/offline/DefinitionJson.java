// Part of the MapLibre offline stand-in: a region definition as the offline database keeps it, a JSON
// object with the style URL, zoom range, pixel ratio and either the bounds or the GeoJSON geometry.
package org.maplibre.android.offline;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.maplibre.android.geometry.LatLngBounds;
import org.maplibre.geojson.Geometry;

final class DefinitionJson {
    private DefinitionJson() {
    }

    static String write(OfflineRegionDefinition definition) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("style_url", definition.getStyleURL());
        json.put("min_zoom", definition.getMinZoom());
        // JSON has no infinity: an unbounded maximum zoom is left out.
        if (!Double.isInfinite(definition.getMaxZoom())) {
            json.put("max_zoom", definition.getMaxZoom());
        }
        json.put("pixel_ratio", (double) definition.getPixelRatio());
        if (definition instanceof OfflineTilePyramidRegionDefinition) {
            LatLngBounds b = ((OfflineTilePyramidRegionDefinition) definition).getBounds();
            json.put("bounds", new JSONArray().put(b.getLatSouth()).put(b.getLonWest()).put(b.getLatNorth()).put(b.getLonEast()));
        } else {
            json.put("geometry", new JSONObject(((OfflineGeometryRegionDefinition) definition).getGeometry().toJson()));
        }
        return json.toString();
    }

    static OfflineRegionDefinition read(String text) throws JSONException {
        JSONObject json = new JSONObject(text);
        String style = json.getString("style_url");
        double minZoom = json.getDouble("min_zoom");
        double maxZoom = json.optDouble("max_zoom", Double.POSITIVE_INFINITY);
        float ratio = (float) json.getDouble("pixel_ratio");
        JSONArray bounds = json.optJSONArray("bounds");
        if (bounds != null) {
            return new OfflineTilePyramidRegionDefinition(style,
                    LatLngBounds.from(bounds.getDouble(2), bounds.getDouble(3), bounds.getDouble(0), bounds.getDouble(1)),
                    minZoom, maxZoom, ratio);
        }
        JSONObject geometry = json.getJSONObject("geometry");
        // Gives back a bare Geometry that holds the stored JSON and offers only its type and text,
        // where MapLibre builds a typed GeoJSON geometry such as a Polygon from the stored
        // definition.
        return new OfflineGeometryRegionDefinition(style, new Geometry() {
            @Override
            public String type() {
                return geometry.optString("type");
            }

            @Override
            public String toJson() {
                return geometry.toString();
            }
        }, minZoom, maxZoom, ratio);
    }
}
