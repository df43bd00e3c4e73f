// Stand-in for MapLibre's UiSettings: which map ornaments show.
package org.maplibre.android.maps;

public final class UiSettings {
    private boolean compassEnabled = true;
    private boolean logoEnabled = true;
    private boolean attributionEnabled = true;

    UiSettings(MapLibreMapOptions options) {
        compassEnabled = options.compassEnabled;
        logoEnabled = options.logoEnabled;
        attributionEnabled = options.attributionEnabled;
    }

    /**
     * Setters only store flags; MapLibre's also show or hide the views.
     */
    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }

    public void setLogoEnabled(boolean enabled) {
        logoEnabled = enabled;
    }

    public void setAttributionEnabled(boolean enabled) {
        attributionEnabled = enabled;
    }

}
