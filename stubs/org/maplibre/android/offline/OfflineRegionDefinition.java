// Stand-in for MapLibre's OfflineRegionDefinition: what an offline region holds, a style over an
// area at a range of zooms and a pixel ratio.
package org.maplibre.android.offline;

public interface OfflineRegionDefinition {
    String getStyleURL();

    double getMinZoom();

    double getMaxZoom();

    float getPixelRatio();
}
