// Stand-in for MapLibre's Layer: a style layer's id, source, zoom range, filter and the properties
// set on it, kept as given (nothing is drawn).
package org.maplibre.android.style.layers;

import java.util.LinkedHashMap;
import java.util.Map;

import org.maplibre.android.style.expressions.Expression;

public abstract class Layer {
    private final String id;
    private final String sourceId;
    private final Map<String, PropertyValue<?>> properties = new LinkedHashMap<>();
    private String sourceLayer;
    private Expression filter;
    private float minZoom = 0f;
    private float maxZoom = 24f;

    protected Layer(String id, String sourceId) {
        this.id = id;
        this.sourceId = sourceId;
    }

    public String getId() {
        return id;
    }

    /** Sets each property; one with a null value goes back to the style default. */
    public void setProperties(PropertyValue<?>... values) {
        for (PropertyValue<?> value : values) {
            if (value.value == null) {
                properties.remove(value.name);
            } else {
                properties.put(value.name, value);
            }
        }
    }

    /** The property set under name, or null for the style default. */
    public PropertyValue<?> getProperty(String name) {
        return properties.get(name);
    }

    public PropertyValue<String> getVisibility() {
        PropertyValue<?> set = properties.get("visibility");
        return new LayoutPropertyValue<>("visibility", set != null ? String.valueOf(set.value) : "visible");
    }

    public void setMinZoom(float zoom) {
        minZoom = zoom;
    }

    public void setMaxZoom(float zoom) {
        maxZoom = zoom;
    }

    String sourceLayer() {
        return sourceLayer;
    }

    void sourceLayer(String sourceLayer) {
        this.sourceLayer = sourceLayer;
    }

    Expression filter() {
        return filter;
    }

    void filter(Expression filter) {
        this.filter = filter;
    }
}
