// Stand-in for MapLibre's BackgroundLayer: the layer under all others, with no source.
package org.maplibre.android.style.layers;

public class BackgroundLayer extends Layer {
    public BackgroundLayer(String layerId) {
        super(layerId, null);
    }
}
