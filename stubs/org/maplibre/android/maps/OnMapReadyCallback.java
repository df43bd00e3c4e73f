// Stand-in for MapLibre's OnMapReadyCallback: told once the map of a MapView exists.
package org.maplibre.android.maps;

public interface OnMapReadyCallback {
    void onMapReady(MapLibreMap maplibreMap);
}
