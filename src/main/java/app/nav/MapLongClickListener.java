package app.nav;

import java.util.LinkedHashMap;
import java.util.Map;

import org.maplibre.android.geometry.LatLng;
import org.maplibre.android.maps.MapLibreMap;

/**
 * Tells Dart where the browse map was long-pressed ("longPress" with lat and lng), and consumes the
 * press.
 */
public final class MapLongClickListener implements MapLibreMap.OnMapLongClickListener {
    public final BrowseMapView owner;

    public MapLongClickListener(BrowseMapView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onMapLongClick(LatLng point) {
        BrowseMapView view = this.owner;
        if (view._disposed) {
            return false;
        }
        Map<String, Object> args = new LinkedHashMap<>();
        args.put("lat", point.getLatitude());
        args.put("lng", point.getLongitude());
        view.channel.invokeMethod("longPress", args, null);
        return true;
    }
}
