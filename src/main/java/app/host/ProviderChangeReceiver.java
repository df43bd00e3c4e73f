package app.host;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import io.flutter.plugin.common.EventChannel;

/**
 * Tells the event stream whether location services are on each time the location providers
 * change: 1 when GPS or the network provider is enabled, 0 when neither is. Only changes are sent,
 * starting with the first status seen.
 */
public class ProviderChangeReceiver extends BroadcastReceiver {
    private final EventChannel.EventSink sink;
    private Boolean lastEnabled;

    public ProviderChangeReceiver(EventChannel.EventSink sink) {
        this.sink = sink;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (lastEnabled == null || lastEnabled != enabled) {
            lastEnabled = enabled;
            sink.success(enabled ? 1 : 0);
        }
    }
}
