package app.nav;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The browse map's prepared routes: the parsed routes, their lines as one GeoJSON
 * FeatureCollection, and the label pill bitmaps keyed by image id.
 */
public final class MapFeatureSet {
    /** No routes: an empty FeatureCollection and no pill images. */
    public static final MapFeatureSet EMPTY = new MapFeatureSet(Collections.emptyList(),
            "{\"type\":\"FeatureCollection\",\"features\":[]}", Collections.emptyMap());

    /** The parsed BrowseRoute items. */
    public final List features;
    public final String geoJson;
    /** Pill bitmaps by image id ("tafi-pill-" plus the route id). */
    public final Map images;

    public MapFeatureSet(List features, String geoJson, Map images) {
        this.features = features;
        this.geoJson = geoJson;
        this.images = images;
    }
}
