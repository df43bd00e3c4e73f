// Stand-in for MapLibre's CircleLayer: a circle layer over a source, with a filter.
package org.maplibre.android.style.layers;

import org.maplibre.android.style.expressions.Expression;

/**
 * Unlike MapLibre's CircleLayer, this stub has no per-property getters such as getCircleRadius; a
 * property set on it is read back only by name, through Layer.getProperty.
 */
public class CircleLayer extends Layer {
    public CircleLayer(String layerId, String sourceId) {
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

    public CircleLayer withFilter(Expression filter) {
        setFilter(filter);
        return this;
    }

    public CircleLayer withProperties(PropertyValue<?>... properties) {
        setProperties(properties);
        return this;
    }
}
