// Stand-in for MapLibre's SymbolLayer: a symbol layer over a source, with a filter.
package org.maplibre.android.style.layers;

import org.maplibre.android.style.expressions.Expression;

/**
 * Filter and source layer are kept on Layer as given; nothing is evaluated.
 */
public class SymbolLayer extends Layer {
    public SymbolLayer(String layerId, String sourceId) {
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

    public SymbolLayer withFilter(Expression filter) {
        setFilter(filter);
        return this;
    }

    public SymbolLayer withProperties(PropertyValue<?>... properties) {
        setProperties(properties);
        return this;
    }
}
