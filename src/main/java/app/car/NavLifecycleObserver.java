/*
 * Ties a CarNavController to a car session's lifecycle: start and stop toggle its visibility and
 * re-evaluate location updates, and destroy runs a teardown of connections, bridge registration,
 * sessions, coroutines and notification text, then detaches the controller from the CarSession.
 * The controller's locationPaused flag guards the teardown, so a destroy on an already paused
 * controller only clears the session fields.
 */
package app.car;

import app.core.ResultCallback;

import android.os.Handler;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.dradevo.nav.NavForegroundService;

import app.session.CallbackSession;
import app.nav.NavNotificationState;
import app.nav.TaggedTask;
import app.nav.factory.ProviderFactory;
import app.state.ConnectionMonitor;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlin.Pair;
import kotlin.collections.MapsKt;
import java.util.concurrent.CancellationException;

public final class NavLifecycleObserver implements DefaultLifecycleObserver {
    public final CarNavController car;
    public final CarSession owner;

    public NavLifecycleObserver(CarNavController carNavController, CarSession navSession) {
        this.car = carNavController;
        this.owner = navSession;
    }

    @Override
    public final void onDestroy(LifecycleOwner lifecycleOwner) {
        CarNavController carNavController = this.car;
        if (!carNavController.locationPaused) {
            carNavController.locationPaused = true;
            ConnectionMonitor monitor = carNavController.connection;
            // Each monitor is marked cancelled and its queued task removed from its Handler, so no
            // pending connection check runs after destroy.
            monitor.cancelled = true;
            ((Handler) monitor.handler).removeCallbacks((TaggedTask) monitor.task);
            ConnectionMonitor pending = carNavController.pendingConnection;
            if (pending != null) {
                pending.cancelled = true;
                ((Handler) pending.handler).removeCallbacks((TaggedTask) pending.task);
            }
            CarBridge.listeners.remove(carNavController);
            // Decrements the shared CarBridge.sequence without going below zero; lock.get() runs
            // only on the step to zero. Example: 1 becomes 0 and calls get, 3 becomes 2 without
            // it, 0 stays 0.
            int i = CarBridge.sequence;
            if (i != 0 && (i = i - 1) == 0) {
                ProviderFactory lock = CarBridge.lock;
                if (lock != null) {
                    lock.get();
                }
            }
            CarBridge.sequence = i;
            // Reports disconnection with 2000L as the third argument, then marks the bridge not
            // ready.
            CarBridge.sendCarCommand("connected", MapsKt.mapOf(new Pair("connected", Boolean.FALSE)), 2000L, new ResultCallback(22));
            CarBridge.ready = false;
            carNavController.navigationSession.dispose();
            CallbackSession session = carNavController.contextSession;
            // The held state is released before the session references are cleared and the session
            // is flagged released.
            StateHolder stateHolder = (StateHolder) session.holder;
            if (stateHolder != null) {
                stateHolder.state.release();
            }
            session.holder = null;
            session.handler = null;
            session.released = true;
            // The location job is cancelled before the whole scope; the controller's lists are
            // emptied only after the notification text is cleared.
            Job job = carNavController.locationJob;
            if (job != null) {
                job.cancel((CancellationException) null);
            }
            CoroutineScopeKt.cancel(carNavController.scope, null);
            carNavController.carHolder.release();
            NavNotificationState navNotificationState = NavForegroundService.serviceBridge;
            NavNotificationState.setNotificationText(null, null);
            carNavController.listeners.clear();
            carNavController.screenListeners.clear();
            carNavController.pendingItems.clear();
        }
        CarSession navSession = this.owner;
        navSession.state = null;
        navSession.registration = null;
    }

    /**
     * onStart and onStop only flip visible, then call updateLocationUpdates to act on the new
     * value.
     */
    @Override
    public final void onStart(LifecycleOwner lifecycleOwner) {
        CarNavController carNavController = this.car;
        carNavController.visible = true;
        carNavController.updateLocationUpdates();
    }

    @Override
    public final void onStop(LifecycleOwner lifecycleOwner) {
        CarNavController carNavController = this.car;
        carNavController.visible = false;
        carNavController.updateLocationUpdates();
    }
}
