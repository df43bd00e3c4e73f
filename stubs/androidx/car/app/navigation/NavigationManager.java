// Stand-in for the Car App Library's NavigationManager (the library is not served): tells the car host
// when guidance starts and ends and sends it the trip; the host can stop guidance through the callback.
package androidx.car.app.navigation;

import androidx.car.app.CarContext;
import androidx.car.app.navigation.model.Trip;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

public class NavigationManager {
    private final CarContext carContext;
    private NavigationManagerCallback callback;
    private Executor executor;
    private boolean navigating;
    private final List<Trip> trips = new ArrayList<>();

    /** Made by CarContext for its session. */
    public NavigationManager(CarContext carContext) {
        this.carContext = carContext;
    }

    public void setNavigationManagerCallback(NavigationManagerCallback callback) {
        setNavigationManagerCallback(Runnable::run, callback);
    }

    public void setNavigationManagerCallback(Executor executor, NavigationManagerCallback callback) {
        if (executor == null || callback == null) {
            throw new NullPointerException();
        }
        this.executor = executor;
        this.callback = callback;
    }

    /** Throws IllegalStateException while navigating. */
    public void clearNavigationManagerCallback() {
        if (navigating) {
            throw new IllegalStateException("Removing callback while navigating");
        }
        executor = null;
        callback = null;
    }

    /** Throws IllegalStateException when no callback is set. */
    public void navigationStarted() {
        if (navigating) {
            return;
        }
        if (callback == null) {
            throw new IllegalStateException("No callback has been set");
        }
        navigating = true;
    }

    public void navigationEnded() {
        navigating = false;
    }

    /** Throws IllegalStateException when navigation has not started. */
    public void updateTrip(Trip trip) {
        if (!navigating) {
            throw new IllegalStateException("Navigation is not started");
        }
        if (trip == null) {
            throw new NullPointerException("trip");
        }
        trips.add(trip);
    }

    // Host side.

    /** The host stops the guidance: navigation ends and the app's callback hears it. */
    public void onStopNavigation() {
        if (!navigating) {
            return;
        }
        navigating = false;
        NavigationManagerCallback target = callback;
        if (target != null) {
            executor.execute(target::onStopNavigation);
        }
    }

    public void onAutoDriveEnabled() {
        NavigationManagerCallback target = callback;
        if (target != null) {
            executor.execute(target::onAutoDriveEnabled);
        }
    }

    // Host side (stand-in only): what the app told the host.

    public boolean isNavigating() {
        return navigating;
    }

    public NavigationManagerCallback getNavigationManagerCallback() {
        return callback;
    }

    public List<Trip> getTripsSent() {
        return Collections.unmodifiableList(trips);
    }
}
