package app.motion;

import android.location.LocationListener;
import android.location.LocationManager;
import android.os.HandlerThread;

import app.camera.di.ComponentProvider;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Runs when a location flow closes: takes the listener off the source's location manager and
 * ends the thread its callbacks came on.
 */
public final class LocationCleanup implements Function0<Unit> {
    public final ComponentProvider source;
    public final LocationListener listener;
    public final HandlerThread thread;
    public final int kind;

    public LocationCleanup(ComponentProvider source, LocationListener listener, HandlerThread thread, int kind) {
        this.source = source;
        this.listener = listener;
        this.thread = thread;
        this.kind = kind;
    }

    @Override
    public final Unit invoke() {
        ((LocationManager) this.source.locationManager).removeUpdates(this.listener);
        this.thread.quitSafely();
        return Unit.INSTANCE;
    }
}
