package fontprovider;

/**
 * The emoji font found on the device, with the holder that loads it.
 */
public final class FontResult {
    public final FontHolder loader;

    public FontResult(FontHolder loader) {
        this.loader = loader;
    }
}
