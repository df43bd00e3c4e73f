// Stand-in for MapLibre's OfflineGeometryRegionDefinition: the tiles that a geometry touches over a
// zoom range.
package org.maplibre.android.offline;

import org.maplibre.geojson.Geometry;

/**
 * OfflineDownload floors the minimum zoom and rounds the maximum up, capping it at 30 and at each
 * source's own zoom range.
 */
public class OfflineGeometryRegionDefinition implements OfflineRegionDefinition {
    private final String styleURL;
    private final Geometry geometry;
    private final double minZoom;
    private final double maxZoom;
    private final float pixelRatio;

    public OfflineGeometryRegionDefinition(String styleURL, Geometry geometry, double minZoom, double maxZoom, float pixelRatio) {
        this.styleURL = styleURL;
        this.geometry = geometry;
        this.minZoom = minZoom;
        this.maxZoom = maxZoom;
        this.pixelRatio = pixelRatio;
    }

    public Geometry getGeometry() {
        return geometry;
    }

    @Override
    public String getStyleURL() {
        return styleURL;
    }

    @Override
    public double getMinZoom() {
        return minZoom;
    }

    @Override
    public double getMaxZoom() {
        return maxZoom;
    }

    @Override
    public float getPixelRatio() {
        return pixelRatio;
    }
}
