package tiles;

/**
 * Names a tile: by its URL, or, without one, by the source, name and byte range it is read from.
 */
public final class TileKey {
    public final String url;
    public final Object source;
    public final String name;
    public final long offset;
    public final long length;

    public TileKey(String url, Object source, String name, long offset, long length) {
        this.url = url;
        this.source = source;
        this.name = name;
        this.offset = offset;
        this.length = length;
    }
}
