// Stand-in for MapLibre's FillLayer: a fill layer over a source, with a filter.
package org.maplibre.android.style.layers;

import org.maplibre.android.style.expressions.Expression;

/**
 * Unlike MapLibre's FillLayer, this stub has no per-property getters such as getFillOpacity; a
 * property set on it is read back only by name, through Layer.getProperty.
 */
public class FillLayer extends Layer {
    public FillLayer(String layerId, String sourceId) {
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

    public FillLayer withFilter(Expression filter) {
        setFilter(filter);
        return this;
    }

    public FillLayer withProperties(PropertyValue<?>... properties) {
        setProperties(properties);
        return this;
    }
}
