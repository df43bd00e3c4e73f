// Stand-in for MapLibre's FillExtrusionLayer: a fill-extrusion layer over a source, with a filter.
package org.maplibre.android.style.layers;

import org.maplibre.android.style.expressions.Expression;

/**
 * Unlike MapLibre's FillExtrusionLayer, this stub has no per-property getters such as
 * getFillExtrusionHeight; a property set on it is read back only by name, through
 * Layer.getProperty.
 */
public class FillExtrusionLayer extends Layer {
    public FillExtrusionLayer(String layerId, String sourceId) {
        super(layerId, sourceId);
    }

    public String getSourceLayer() {
        return sourceLayer();
    }

    public void setSourceLayer(String sourceLayer) {
        sourceLayer(sourceLayer);
    }

    public Expression getFilter() {
        return filter();
    }

    public void setFilter(Expression filter) {
        filter(filter);
    }

    public FillExtrusionLayer withFilter(Expression filter) {
        setFilter(filter);
        return this;
    }

    public FillExtrusionLayer withProperties(PropertyValue<?>... properties) {
        setProperties(properties);
        return this;
    }
}
