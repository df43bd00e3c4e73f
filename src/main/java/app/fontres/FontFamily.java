package app.fontres;

import java.util.List;

/**
 * A font family read from a font-family resource: its font files, each with weight and style.
 */
public final class FontFamily {
    /** One font file of the family. */
    public static final class Font {
        public final int resId;
        public final int weight;
        public final boolean italic;

        public Font(int resId, int weight, boolean italic) {
            this.resId = resId;
            this.weight = weight;
            this.italic = italic;
        }
    }

    public final List<Font> fonts;

    public FontFamily(List<Font> fonts) {
        this.fonts = fonts;
    }
}
