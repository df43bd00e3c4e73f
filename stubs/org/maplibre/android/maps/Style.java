// Stand-in for MapLibre's Style: the sources and layers of a style document (read from its JSON, in
// order) and the images added by name. Once a newer style replaces it, it is no longer fully loaded
// and refuses to be used, as the library's does.
package org.maplibre.android.maps;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.maplibre.android.style.expressions.Expression;
import org.maplibre.android.style.layers.BackgroundLayer;
import org.maplibre.android.style.layers.CircleLayer;
import org.maplibre.android.style.layers.FillExtrusionLayer;
import org.maplibre.android.style.layers.FillLayer;
import org.maplibre.android.style.layers.Layer;
import org.maplibre.android.style.layers.LayoutPropertyValue;
import org.maplibre.android.style.layers.LineLayer;
import org.maplibre.android.style.layers.PaintPropertyValue;
import org.maplibre.android.style.layers.PropertyValue;
import org.maplibre.android.style.layers.RasterLayer;
import org.maplibre.android.style.layers.SymbolLayer;
import org.maplibre.android.style.sources.GeoJsonSource;
import org.maplibre.android.style.sources.Source;
import org.maplibre.android.style.sources.TileSetSource;

public class Style {
    public interface OnStyleLoaded {
        void onStyleLoaded(Style style);
    }

    /** A style to load: the resource at a URI, or a JSON document. */
    public static class Builder {
        private String uri;
        private String json;

        public Builder fromUri(String uri) {
            this.uri = uri;
            return this;
        }

        public Builder fromJson(String json) {
            this.json = json;
            return this;
        }

        public String getUri() {
            return uri;
        }

        public String getJson() {
            return json;
        }
    }

    private final Map<String, Source> sources = new LinkedHashMap<>();
    private final List<Layer> layers = new ArrayList<>();
    private final Map<String, Bitmap> images = new LinkedHashMap<>();
    private List<Source> parsedSources = Collections.emptyList();
    private List<Layer> parsedLayers = Collections.emptyList();
    private boolean fullyLoaded;

    Style() {
    }

    public boolean isFullyLoaded() {
        return fullyLoaded;
    }

    public List<Layer> getLayers() {
        validateState("getLayers");
        return new ArrayList<>(layers);
    }

    public Layer getLayer(String id) {
        validateState("getLayer");
        for (Layer layer : layers) {
            if (layer.getId().equals(id)) {
                return layer;
            }
        }
        return null;
    }

    public void addLayer(Layer layer) {
        addLayerAt(layer, layers.size());
    }

    /** Adds the layer just under the layer below; with no such layer it goes on top. */
    public void addLayerBelow(Layer layer, String below) {
        int index = indexOf(below);
        addLayerAt(layer, index < 0 ? layers.size() : index);
    }

    /** Adds the layer just over the layer above; with no such layer it goes on top. */
    public void addLayerAbove(Layer layer, String above) {
        int index = indexOf(above);
        addLayerAt(layer, index < 0 ? layers.size() : index + 1);
    }

    private void addLayerAt(Layer layer, int index) {
        validateState("addLayer");
        if (indexOf(layer.getId()) >= 0) {
            // MapLibre throws CannotAddLayerException for a duplicate layer id, not
            // IllegalArgumentException as here.
            throw new IllegalArgumentException("Layer " + layer.getId() + " already exists");
        }
        layers.add(Math.max(0, Math.min(index, layers.size())), layer);
    }

    public boolean removeLayer(Layer layer) {
        validateState("removeLayer");
        return layers.remove(layer);
    }

    public Source getSource(String id) {
        validateState("getSource");
        return sources.get(id);
    }

    @SuppressWarnings("unchecked")
    public <T extends Source> T getSourceAs(String id) {
        return (T) getSource(id);
    }

    public void addSource(Source source) {
        validateState("addSource");
        if (sources.containsKey(source.getId())) {
            // MapLibre throws CannotAddSourceException for a duplicate source id, not
            // IllegalArgumentException as here.
            throw new IllegalArgumentException("Source " + source.getId() + " already exists");
        }
        sources.put(source.getId(), source);
    }

    public void addImage(String name, Bitmap image) {
        validateState("addImage");
        images.put(name, image);
    }

    public Bitmap getImage(String id) {
        validateState("getImage");
        return images.get(id);
    }

    public void removeImage(String name) {
        validateState("removeImage");
        images.remove(name);
    }

    private int indexOf(String id) {
        for (int i = 0; i < layers.size(); i++) {
            if (layers.get(i).getId().equals(id)) {
                return i;
            }
        }
        return -1;
    }

    private void validateState(String methodCall) {
        if (!fullyLoaded) {
            throw new IllegalStateException("Calling " + methodCall
                    + " when a newer style is loading/has loaded.");
        }
    }

    /** Reads the style document's sources and layers; they take effect in loaded(). */
    void parse(String json) throws JSONException {
        JSONObject root = new JSONObject(json);
        List<Source> readSources = new ArrayList<>();
        JSONObject sourceMap = root.optJSONObject("sources");
        if (sourceMap != null) {
            for (Iterator<String> ids = sourceMap.keys(); ids.hasNext(); ) {
                String id = ids.next();
                JSONObject source = sourceMap.getJSONObject(id);
                String type = source.optString("type");
                if (type.equals("geojson")) {
                    Object data = source.opt("data");
                    GeoJsonSource geoJson = new GeoJsonSource(id);
                    if (data instanceof String) {
                        geoJson.setUri((String) data);
                    } else if (data != null) {
                        geoJson.setGeoJson(data.toString());
                    }
                    readSources.add(geoJson);
                } else {
                    // Vector, raster and any other non-geojson source all become a plain
                    // TileSetSource here, where MapLibre gives each its own class, such as
                    // VectorSource or RasterSource.
                    readSources.add(new TileSetSource(id));
                }
            }
        }
        List<Layer> readLayers = new ArrayList<>();
        JSONArray layerList = root.optJSONArray("layers");
        for (int i = 0; layerList != null && i < layerList.length(); i++) {
            readLayers.add(layer(layerList.getJSONObject(i)));
        }
        parsedSources = readSources;
        parsedLayers = readLayers;
    }

    void loaded() {
        for (Source source : parsedSources) {
            sources.put(source.getId(), source);
        }
        layers.addAll(parsedLayers);
        fullyLoaded = true;
    }

    void clear() {
        fullyLoaded = false;
        sources.clear();
        layers.clear();
        images.clear();
    }

    private static Layer layer(JSONObject json) throws JSONException {
        String id = json.getString("id");
        String source = json.optString("source", null);
        Layer layer;
        switch (json.getString("type")) {
            case "line":
                layer = new LineLayer(id, source);
                break;
            case "fill":
                layer = new FillLayer(id, source);
                break;
            case "symbol":
                layer = new SymbolLayer(id, source);
                break;
            case "circle":
                layer = new CircleLayer(id, source);
                break;
            case "fill-extrusion":
                layer = new FillExtrusionLayer(id, source);
                break;
            case "background":
                layer = new BackgroundLayer(id);
                break;
            default:
                // Every other type, heatmap and hillshade among them, becomes a RasterLayer here,
                // while MapLibre gives each its own layer class.
                layer = new RasterLayer(id, source);
                break;
        }
        String sourceLayer = json.optString("source-layer", null);
        JSONArray filter = json.optJSONArray("filter");
        Expression filterExpression = filter == null ? null : Expression.raw(filter.toString());
        if (layer instanceof LineLayer) {
            ((LineLayer) layer).setSourceLayer(sourceLayer);
            ((LineLayer) layer).setFilter(filterExpression);
        } else if (layer instanceof FillLayer) {
            ((FillLayer) layer).setSourceLayer(sourceLayer);
            ((FillLayer) layer).setFilter(filterExpression);
        } else if (layer instanceof SymbolLayer) {
            ((SymbolLayer) layer).setSourceLayer(sourceLayer);
            ((SymbolLayer) layer).setFilter(filterExpression);
        } else if (layer instanceof CircleLayer) {
            ((CircleLayer) layer).setSourceLayer(sourceLayer);
            ((CircleLayer) layer).setFilter(filterExpression);
        } else if (layer instanceof FillExtrusionLayer) {
            ((FillExtrusionLayer) layer).setSourceLayer(sourceLayer);
            ((FillExtrusionLayer) layer).setFilter(filterExpression);
        }
        layer.setMinZoom((float) json.optDouble("minzoom", 0));
        layer.setMaxZoom((float) json.optDouble("maxzoom", 24));
        for (String group : new String[] {"layout", "paint"}) {
            JSONObject properties = json.optJSONObject(group);
            for (Iterator<String> names = properties == null ? null : properties.keys(); names != null && names.hasNext(); ) {
                String name = names.next();
                Object value = properties.get(name);
                if (value instanceof JSONArray && ((JSONArray) value).opt(0) instanceof String) {
                    value = Expression.raw(value.toString());
                } else if (value instanceof JSONArray || value instanceof JSONObject) {
                    // An array that does not start with a string, such as [0, 2], and any object
                    // are kept as JSON text here, where MapLibre reads them into typed values such
                    // as Float[].
                    value = value.toString();
                }
                PropertyValue<?> property = group.equals("layout")
                        ? new LayoutPropertyValue<>(name, value) : new PaintPropertyValue<>(name, value);
                layer.setProperties(property);
            }
        }
        return layer;
    }
}
