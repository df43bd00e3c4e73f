package app.camera.di;

import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.HandlerThread;
import android.util.Log;

import androidx.car.app.model.AlertCallback;

import app.bridge.BridgeHolder;
import app.car.CarNavController;
import app.core.LocationDispatcher;
import app.nav.LocationProvider;
import app.nav.LocationUpdatesCollector;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

/**
 * One holder type for several small jobs, told apart by the constructor used:
 * (value, version) holds a route and its generation; (Context) is the device's location source,
 * whose launchWork gives a cold flow of GPS and network fixes; (capacity) is a fixed-size pool;
 * (holder, alertId, 10) is a car alert's callback; (provider, car, null) collects the phone's
 * fixes into the car screen's controller.
 */
public final class ComponentProvider implements AlertCallback, Function2 {
    public Object value;
    public int version;
    public int counter;
    public Object locationManager;
    public Object context;
    public Object[] items;
    public int size;
    public Object owner;
    public int alertId;
    public CarNavController car;

    public ComponentProvider(Object value, int version) {
        this.value = value;
        this.version = version;
    }

    public ComponentProvider(Context context) {
        this.context = context.getApplicationContext();
        this.locationManager = context.getSystemService(Context.LOCATION_SERVICE);
    }

    public ComponentProvider(int capacity) {
        this.items = new Object[capacity];
    }

    public ComponentProvider(BridgeHolder holder, int alertId, int kind) {
        this.owner = holder;
        this.alertId = alertId;
        this.version = kind;
    }

    public ComponentProvider(LocationProvider provider, CarNavController car, Continuation continuation) {
        this.context = provider.appContext;
        this.locationManager = provider.locationManager;
        this.car = car;
    }

    /** The device's fixes, from the moment a collector starts until it stops. */
    public final Flow launchWork() {
        Function2 producer = (scope, continuation) ->
                new LocationUpdatesCollector(this).run((kotlinx.coroutines.channels.ProducerScope) scope, (Continuation) continuation);
        return FlowKt.callbackFlow(producer);
    }

    public static void startLocationUpdates(ComponentProvider source, String provider, long intervalMs,
            LocationListener listener, HandlerThread thread) {
        try {
            ((LocationManager) source.locationManager).requestLocationUpdates(provider, intervalMs, 0.0f, listener,
                    thread.getLooper());
        } catch (IllegalArgumentException | SecurityException e) {
            Log.w("RenvaLix", "no " + provider + " location updates: " + e);
        }
    }

    /** The car controller's collector: every fix of the device goes to it until the job ends. */
    @Override
    public Object invoke(Object scope, Object continuation) {
        ComponentProvider device = new ComponentProvider((Context) this.context);
        return device.launchWork().collect(new LocationDispatcher(5, this.car), (Continuation) continuation);
    }

    @Override
    public void onCancel(int reason) {
        clearAlert();
    }

    @Override
    public void onDismiss() {
        clearAlert();
    }

    private void clearAlert() {
        BridgeHolder holder = (BridgeHolder) this.owner;
        Object shown = holder.extra;
        if (shown instanceof Integer && (Integer) shown == this.alertId) {
            holder.extra = null;
        }
    }
}
