package app.car;

import app.core.ResultCallback;

import android.os.Handler;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.dradevo.nav.NavForegroundService;

import app.location.LocationSession;
import app.nav.NavNotificationState;
import app.nav.TaggedTask;
import app.nav.factory.ProviderFactory;
import app.util.PollingLoop;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlin.Pair;
import kotlin.collections.MapsKt;
import java.util.concurrent.CancellationException;

public final class NavLifecycleObserver implements DefaultLifecycleObserver {
    public final CarNavController car;
    public final NavSession owner;

    public NavLifecycleObserver(CarNavController carNavController, NavSession navSession) {
        this.car = carNavController;
        this.owner = navSession;
    }

    @Override
    public final void onDestroy(LifecycleOwner lifecycleOwner) {
        CarNavController carNavController = this.car;
        // locationBlocked makes the teardown run only once. A repeated destroy skips it but still
        // clears the owner below.
        if (!carNavController.locationBlocked) {
            carNavController.locationBlocked = true;
            // Marks both loops stopped and removes their queued tasks, so no poll runs after
            // destroy.
            PollingLoop monitor = carNavController.connectionMonitor;
            monitor.stopped = true;
            ((Handler) monitor.handler).removeCallbacks((TaggedTask) monitor.task);
            PollingLoop pending = carNavController.pendingCheck;
            if (pending != null) {
                pending.stopped = true;
                ((Handler) pending.handler).removeCallbacks((TaggedTask) pending.task);
            }
            CarBridge.listeners.remove(carNavController);
            // The shared counter never goes below 0. Only the step from 1 to 0 calls lock.get(); a
            // counter already at 0 stays 0.
            int i = CarBridge.sequence;
            if (i != 0 && (i = i - 1) == 0) {
                ProviderFactory lock = CarBridge.lock;
                if (lock != null) {
                    lock.get();
                }
            }
            CarBridge.sequence = i;
            // Reports connected=false with a 2000L timeout, then clears the bridge's ready flag.
            CarBridge.sendCarCommand("connected", MapsKt.mapOf(new Pair("connected", Boolean.FALSE)), 2000L, new ResultCallback(22));
            CarBridge.ready = false;
            carNavController.navigationCallback.dispose();
            LocationSession session = carNavController.locationCallback;
            // Cancels any held state and drops the holder and listener, so the session can no
            // longer deliver updates.
            StateHolder stateHolder = (StateHolder) session.holder;
            if (stateHolder != null) {
                stateHolder.state.cancel();
            }
            session.holder = null;
            session.listener = null;
            session.closed = true;
            Job job = carNavController.locationJob;
            if (job != null) {
                job.cancel((CancellationException) null);
            }
            // The scope is cancelled after the location job.
            CoroutineScopeKt.cancel(carNavController.scope, null);
            carNavController.stateHolder.release();
            NavNotificationState navNotificationState = NavForegroundService.serviceBridge;
            NavNotificationState.setNotificationText(null, null);
            carNavController.listeners.clear();
            carNavController.pendingListeners.clear();
            carNavController.history.clear();
        }
        // The owner is always cleared, whether or not teardown ran.
        NavSession navSession = this.owner;
        navSession.current = null;
        navSession.pending = null;
    }

    @Override
    public final void onStart(LifecycleOwner lifecycleOwner) {
        CarNavController carNavController = this.car;
        // The flag is set first because updateLocationPermission reads it.
        carNavController.wantsLocation = true;
        carNavController.updateLocationPermission();
    }

    @Override
    public final void onStop(LifecycleOwner lifecycleOwner) {
        CarNavController carNavController = this.car;
        carNavController.wantsLocation = false;
        carNavController.updateLocationPermission();
    }
}
