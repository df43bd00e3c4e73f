// Stand-in for MapLibre's GeoJsonSource: keeps the GeoJSON (or the URL of the GeoJSON) last set on it.
package org.maplibre.android.style.sources;

public class GeoJsonSource extends Source {
    private String geoJson;
    private String url;

    public GeoJsonSource(String id) {
        super(id);
    }

    public GeoJsonSource(String id, String geoJson) {
        super(id);
        this.geoJson = geoJson;
    }

    public void setGeoJson(String json) {
        this.geoJson = json;
        this.url = null;
    }

    public void setUri(String uri) {
        this.url = uri;
        this.geoJson = null;
    }
}
