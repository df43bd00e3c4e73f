package app.nav;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Map;

/**
 * Colours of the map layers and icons, the route palettes of both themes, and the map style URL of
 * each theme.
 */
public abstract class ColorUtil {

    /**
     * Name of the preferences that point the maps at their style server: the style URL of each
     * theme is kept there under "light" and "dark". The plug-in (or its host) writes them; the code
     * names no style URL itself.
     */
    public static final String style = "tafi_nav_map_style";

    /** Route line, casing, glow and travelled colours on the light map. */
    public static final NavRouteColors LIGHT =
            new NavRouteColors(toColor(0x1A73E8), toColor(0x1557B0), 0x4D1A73E8, toColor(0x9AA0A6));

    /** Route line, casing, glow and travelled colours on the dark map. */
    public static final NavRouteColors DARK =
            new NavRouteColors(toColor(0x4C8DF6), toColor(0x0D1319), 0x594C8DF6, toColor(0x5F6368));

    /** Fill of the selected route's label pill, in both themes. */
    public static final int selectedFill = toColor(0x1A73E8);

    /** The opaque colour of a 0xRRGGBB value; for example 0xD93025 gives 0xFFD93025. */
    public static int toColor(int rgb) {
        return 0xFF000000 | rgb;
    }

    /** Whether a map view draws its dark theme: it follows the system's night mode. */
    public static boolean isDarkMode(Context context, Map args) {
        int night = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return night == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * The style URL of the theme, as the {@link #style} preferences give it; null while none is
     * set, and a map then loads its fallback style.
     */
    public static String styleUrl(Context context, boolean dark, Map args) {
        return context.getSharedPreferences(style, Context.MODE_PRIVATE).getString(dark ? "dark" : "light", null);
    }
}
