package app.nav;

/**
 * Colours of the map layers and icons.
 */
public abstract class ColorUtil {

    /** The opaque colour of a 0xRRGGBB value; for example 0xD93025 gives 0xFFD93025. */
    public static int toColor(int rgb) {
        return 0xFF000000 | rgb;
    }
}
