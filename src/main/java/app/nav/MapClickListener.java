package app.nav;

import java.util.LinkedHashMap;
import java.util.Map;

import org.maplibre.android.geometry.LatLng;
import org.maplibre.android.maps.MapLibreMap;

/**
 * Tells Dart where the browse map was tapped ("tap" with lat and lng). The tap is not consumed, so
 * the map handles it as well.
 */
public final class MapClickListener implements MapLibreMap.OnMapClickListener {
    public final BrowseMapView owner;

    public MapClickListener(BrowseMapView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onMapClick(LatLng point) {
        BrowseMapView view = this.owner;
        if (view._disposed) {
            return false;
        }
        Map<String, Object> args = new LinkedHashMap<>();
        args.put("lat", point.getLatitude());
        args.put("lng", point.getLongitude());
        view.channel.invokeMethod("tap", args, null);
        return false;
    }
}
