// Stand-in for MapLibre's RasterLayer: a raster layer over a source (a style's hillshade and heatmap
// layers are kept as this type too).
package org.maplibre.android.style.layers;

public class RasterLayer extends Layer {
    public RasterLayer(String layerId, String sourceId) {
        super(layerId, sourceId);
    }
}
