// Stand-in for MapLibre's tiled sources (VectorSource, RasterSource): a style's source of tiles, known
// by its id (the offline download reads their tile URLs from the style itself).
package org.maplibre.android.style.sources;

public class TileSetSource extends Source {
    public TileSetSource(String id) {
        super(id);
    }
}
