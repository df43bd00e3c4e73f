// Stand-in for MapLibre's MapLibreMapOptions: how a MapView is set up.
package org.maplibre.android.maps;

import android.content.Context;

public final class MapLibreMapOptions {
    boolean textureMode;
    boolean translucentTextureSurface;
    int foregroundLoadColor;
    boolean logoEnabled = true;
    boolean attributionEnabled = true;
    boolean compassEnabled = true;
    float pixelRatio;

    /**
     * Only pixelRatio is set, from the display density, and every other option keeps its field
     * default; MapLibre's version reads the MapView attributes from the context's theme.
     */
    public static MapLibreMapOptions createFromAttributes(Context context) {
        MapLibreMapOptions options = new MapLibreMapOptions();
        options.pixelRatio = context.getResources().getDisplayMetrics().density;
        return options;
    }

    public MapLibreMapOptions textureMode(boolean textureMode) {
        this.textureMode = textureMode;
        return this;
    }

    public MapLibreMapOptions translucentTextureSurface(boolean translucent) {
        this.translucentTextureSurface = translucent;
        return this;
    }

    public MapLibreMapOptions foregroundLoadColor(int loadColor) {
        this.foregroundLoadColor = loadColor;
        return this;
    }

    public MapLibreMapOptions logoEnabled(boolean enabled) {
        this.logoEnabled = enabled;
        return this;
    }

    public MapLibreMapOptions attributionEnabled(boolean enabled) {
        this.attributionEnabled = enabled;
        return this;
    }

    public MapLibreMapOptions compassEnabled(boolean enabled) {
        this.compassEnabled = enabled;
        return this;
    }

}
