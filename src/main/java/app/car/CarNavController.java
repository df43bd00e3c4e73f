/*
 * Drives the Android Auto navigation screen from bridge data: the constructor seeds texts,
 * navigation state and guidance from static CarBridge fields, and wires the car surface holder, a
 * NavigationManager session and a supervised main-thread coroutine scope. refresh recomputes the
 * speed panel, builds a guidance key and, when that key changed or force is set, pushes a Trip,
 * updates the notification text and runs every registered listener. updateSpeedPanel takes speed,
 * limit, camera and country from navState and guidance while navigating, or from lastFix
 * otherwise. updateLocationUpdates runs a location coroutine only while the screen is visible, not
 * navigating, not paused and a location permission is granted.
 */
package app.car;

import app.bridge.BridgeHolder;
import app.camera.di.ComponentProvider;
import app.core.ResultCallback;
import app.encoding.TextsParser;
import app.encoding.NavStateParser;
import app.encoding.NavigationProgressParser;
import app.encoding.NavigationStateFactory;
import kotlin.jvm.functions.Function0;
import app.nav.LocationProvider;
import app.nav.TripLock;
import app.nav.callback.CallbackFunction1;
import app.nav.factory.ProviderFactory;
import app.session.CallbackSession;
import app.share.ShareRequest;
import app.state.ConnectionMonitor;
import app.surface.CarHolder;
import app.surface.SessionCallback;
import app.renvalix.MapCallbacks;

import android.util.Log;

import androidx.car.app.CarContext;
import androidx.car.app.navigation.NavigationManager;
import androidx.car.app.navigation.model.Trip;

import app.nav.NavNotificationState;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.concurrent.CancellationException;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlin.collections.MapsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.math.MathKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.SupervisorKt;

/** Navigation controller for Android Auto. */

public final class CarNavController {
    public final CarContext carContext;
    /**
     * Falls back to an empty map when the bridge texts cannot be parsed, so localize always has an
     * object to call.
     */
    public LocalizedTexts strings;
    public NavState2 navState;
    public CarGuidanceState guidance;
    public boolean initial;
    public boolean panelFlag;
    /** Whether the car map follows the car; reported by the map (ReplyHandler kind 8). */
    public boolean ready;
    public final BridgeHolder bridge;
    public final CarHolder carHolder;
    public final ShareRequest shareRequest;
    /**
     * Each entry is invoked as a Function0 by notifyListeners; the LinkedHashSet keeps insertion
     * order and ignores duplicate registrations.
     */
    public final LinkedHashSet listeners;
    public final LinkedHashSet screenListeners;
    public MapCallbacks mapCallbacks;
    public final CallbackSession navigationSession;
    public final CoroutineScope scope;
    public final ConnectionMonitor connection;
    public ConnectionMonitor pendingConnection;
    public final FixTracker fixTracker;
    public final CarSpeedSnapshot speedSnapshot;
    public final TripLock tripLock;
    public final CallbackSession contextSession;
    /**
     * Source of speed, speed limit and road country for the panel whenever no navigation is
     * active.
     */
    public CarFix lastFix;
    /**
     * A non-null, active job means location updates are running; updateLocationUpdates compares
     * against this to avoid relaunching.
     */
    public Job locationJob;
    public boolean visible;
    /**
     * Guidance key from the last refresh that did its work; an equal key lets a non-forced refresh
     * return after only updating the speed panel.
     */
    public CarGuidanceKey lastKey;
    /**
     * Key last written to the notification text; it is null whenever navigation is inactive, so
     * the notification is cleared only once.
     */
    public CarGuidanceKey notifiedKey;
    public boolean statusFlag;
    /**
     * When true, location updates stay off even if the screen is visible.
     */
    public boolean locationPaused;
    public boolean detailFlag;
    public final ArrayList pendingItems;

    public CarNavController(CarContext carContext) {
        this.carContext = carContext;
        // An unparsable bridge result yields null, replaced below by empty texts.
        LocalizedTexts texts = TextsParser.parse(CarBridge.lastResult);
        if (texts == null) {
            texts = new LocalizedTexts(MapsKt.emptyMap());
        }
        this.strings = texts;
        this.navState = NavStateParser.parseNavState(CarBridge.lastValue);
        this.guidance = NavigationProgressParser.parseProgressState(CarBridge.settings);
        this.initial = true;
        this.bridge = new BridgeHolder(carContext);
        ReplyHandler replyHandler = new ReplyHandler(this, 8);
        this.carHolder = new CarHolder(carContext, replyHandler);
        this.shareRequest = new ShareRequest(new MapCommand(this, 0), new MapCommand(this, 1), new MapCommand(this, 2), new MapCommand(this, 3), new ResultCallback(25), 11);
        this.listeners = new LinkedHashSet<>();
        this.screenListeners = new LinkedHashSet<>();
        MapCommand mapCommand = new MapCommand(this, 4);
        ProviderFactory providerFactory = new ProviderFactory(10);
        CallbackSession callbackSession = new CallbackSession();
        callbackSession.handler = mapCommand;
        callbackSession.fallback = providerFactory;
        NavigationManager navigationManager;
        // getCarService can throw when the host lacks the service; catching it leaves the manager
        // null, so construction continues and refresh simply skips trip updates.
        try {
            navigationManager = carContext.getCarService(NavigationManager.class);
        } catch (Throwable e) {
            Log.w("RouteKit", "no NavigationManager: " + e);
            navigationManager = null;
        }
        callbackSession.manager = navigationManager;
        if (navigationManager != null) {
            // A failed callback registration is only logged; the session still keeps the manager
            // for trip updates.
            try {
                SessionCallback callback = new SessionCallback(2, callbackSession);
                navigationManager.setNavigationManagerCallback(callback);
            } catch (Throwable e) {
                Log.w("RouteKit", "NavigationManager callback not set: " + e);
            }
        }
        this.navigationSession = callbackSession;
        // SupervisorJob keeps one failing child coroutine from cancelling the others; work runs on
        // the immediate main dispatcher, and a LocationFeedSubscriber is added under
        // CoroutineExceptionHandler.Key.
        this.scope = CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(Dispatchers.getMain().getImmediate()).plus(new LocationFeedSubscriber(CoroutineExceptionHandler.Key)));
        this.connection = new ConnectionMonitor("connected", new ProviderFactory(9), new ReplyHandler(this, 0), 4);
        this.fixTracker = new FixTracker();
        CarSpeedSnapshot carSpeedSnapshot = new CarSpeedSnapshot();
        // Long.MIN_VALUE sits below any real update value.
        carSpeedSnapshot.updatedAt = Long.MIN_VALUE;
        this.speedSnapshot = carSpeedSnapshot;
        this.tripLock = new TripLock(2);
        CallbackFunction1 callbackFunction1 = new CallbackFunction1(18, carContext);
        CallbackSession callbackSession2 = new CallbackSession();
        callbackSession2.handler = callbackFunction1;
        this.contextSession = callbackSession2;
        this.pendingItems = new ArrayList<>();
    }

    /**
     * areEqual tolerates a null unit system and returns false; unlike updateSpeedPanel, this
     * ignores the road country.
     */
    public static boolean isImperial() {
        return Intrinsics.areEqual(CarBridge.unitSystem, "imperial");
    }

    public final void notifyListeners() {
        // Iterates over a copy, so a listener that adds or removes listeners while running cannot
        // break the iteration.
        Iterator it = new ArrayList<>(this.listeners).iterator();
        while (it.hasNext()) {
            ((Function0) it.next()).invoke();
        }
    }

    /** While the bridge is still sending, an inactive state is shown as loading or navigating. */
    public final NavState2 currentState() {
        // The label given to the copy comes from guidance: "navigating" when guidance exists and
        // reports navigating, otherwise "loading".
        if (!this.navState.active && CarBridge.sending) {
            NavState2 state = this.navState;
            CarGuidanceState progress = this.guidance;
            return NavState2.copy$default(state, progress != null && progress.isNavigating() ? "navigating" : "loading", false, 1020);
        }
        return this.navState;
    }

    public final boolean isNavigating() {
        return currentState().active;
    }

    public final void updateSpeedPanel() {
        boolean navigating = isNavigating();
        FixTracker fixTracker = this.fixTracker;
        CarSpeedLimit speedLimit;
        // While navigating, the limit is navState.speedLimitKmh rounded to an int; otherwise it
        // comes from fixTracker.freshFix(lastFix), which may give none.
        if (navigating) {
            Number limitKmh = this.navState.speedLimitKmh;
            if (limitKmh != null) {
                double doubleValue = limitKmh.doubleValue();
                speedLimit = new CarSpeedLimit(MathKt.roundToInt(doubleValue), this.navState.speedLimitIsTruck);
            } else {
                speedLimit = null;
            }
        } else {
            FixRecord result = fixTracker.freshFix(this.lastFix);
            if (result != null) {
                speedLimit = result.limit;
            } else {
                speedLimit = null;
            }
        }
        Double speedMps;
        if (navigating) {
            CarGuidanceState progress = this.guidance;
            if (progress != null) {
                speedMps = progress.speedMps;
            } else {
                speedMps = null;
            }
        } else {
            CarFix fix = this.lastFix;
            if (fix != null) {
                speedMps = fix.speedMps;
            } else {
                speedMps = null;
            }
        }
        // The camera comes from navState while navigating, else from the speed snapshot, so the
        // panel never mixes both sources.
        CarSpeedcam speedCamera = navigating ? this.navState.speedcam : this.speedSnapshot.camera;
        String unitSystem = CarBridge.unitSystem;
        String country;
        if (navigating) {
            country = this.navState.roadCountry;
        } else {
            FixRecord result = fixTracker.freshFix(this.lastFix);
            country = result != null ? result.country : null;
        }
        boolean nightMode = this.carContext.isDarkMode();
        boolean flag = this.panelFlag;
        boolean isImperial;
        // Imperial units apply when the unit system says so or the road country is "GB";
        // CarBridge.unitSystem must be non-null here because equals is called on it.
        if (!unitSystem.equals("imperial") && !Intrinsics.areEqual(country, "GB")) {
            isImperial = false;
        } else {
            isImperial = true;
        }
        // Current speed in mph or km/h; negative or non-finite readings are dropped.
        Integer speedText;
        if (speedMps != null) {
            double doubleValue = speedMps.doubleValue();
            Double validSpeed;
            if (Math.abs(doubleValue) <= Double.MAX_VALUE && doubleValue >= 0.0) {
                validSpeed = speedMps;
            } else {
                validSpeed = null;
            }
            if (validSpeed != null) {
                double value = validSpeed;
                // Converts m/s to mph or km/h and rounds, e.g. 10 m/s gives 36 km/h, or 22.37 and
                // so 22 mph.
                speedText = (int) Math.round(isImperial ? value * 2.236936 : value * 3.6);
            } else {
                speedText = null;
            }
        } else {
            speedText = null;
        }
        Integer limitText;
        if (speedLimit != null) {
            int speedKmh = speedLimit.kmh;
            // The limit is stored in km/h and converted only for display, e.g. 50 km/h / 1.609344
            // = 31.07, shown as 31 mph.
            limitText = isImperial ? (int) Math.round(speedKmh / 1.609344) : speedKmh;
        } else {
            limitText = null;
        }
        boolean limitIsTruck = speedLimit != null ? speedLimit.truck : false;
        // Over the limit once the speed exceeds it by more than 3 km/h.
        boolean speeding;
        if (speedMps != null) {
            Double finiteSpeed = speedMps;
            // Unlike the displayed speed, a negative reading is not dropped here, only a
            // non-finite one.
            if (!(Math.abs(finiteSpeed.doubleValue()) <= Double.MAX_VALUE)) {
                finiteSpeed = null;
            }
            if (finiteSpeed != null) {
                double speedKmh = finiteSpeed * 3.6;
                // The comparison is always in km/h whatever the display units: with a 50 limit,
                // 14.8 m/s is 53.28 km/h and counts as speeding, while 14.7 m/s (52.92) does not.
                if (speedLimit != null && speedKmh > speedLimit.kmh + 3.0) {
                    speeding = true;
                } else {
                    speeding = false;
                }
            } else {
                speeding = false;
            }
        } else {
            speeding = false;
        }
        Number cameraDistance;
        String distance;
        if (speedCamera != null && (cameraDistance = speedCamera.distanceM) != null) {
            double doubleValue = cameraDistance.doubleValue();
            // Camera distance text is formatted with the same imperial choice as the speeds.
            distance = NavigationTemplates.INSTANCE.formatDistance(doubleValue, isImperial);
        } else {
            distance = null;
        }
        Number cameraLimit;
        Integer cameraLimitText;
        if (speedCamera != null && (cameraLimit = speedCamera.maxspeedKmh) != null) {
            int intValue = cameraLimit.intValue();
            // The camera limit is converted like the road limit, e.g. 80 km/h shows as 50 mph.
            cameraLimitText = isImperial ? (int) Math.round(intValue / 1.609344) : intValue;
        } else {
            cameraLimitText = null;
        }
        CarSpeedState speedState = new CarSpeedState(speedText, limitText, limitIsTruck, speeding, nightMode, speedCamera, distance, cameraLimitText, flag);
        CarHolder holder = this.carHolder;
        // The speed view can be null; the computed state is then dropped and rebuilt on the next
        // call.
        CarSpeedView speedView = (CarSpeedView) holder.speedView;
        if (speedView != null) {
            speedView.setState(speedState);
        }
    }

    public final void refresh(boolean force) {
        // The speed panel is updated on every call, even when the guidance key is unchanged and
        // the rest is skipped.
        updateSpeedPanel();
        NavState2 state = currentState();
        // Everything below depends on whether this key equals lastKey or notifiedKey, so it must
        // capture every value shown in the trip and notification.
        CarGuidanceKey key = NavigationStateFactory.buildNavigationState(state, this.guidance, isImperial());
        if (!force && key.equals(this.lastKey)) {
            return;
        }
        this.lastKey = key;
        boolean active = state.active;
        CarGuidanceState progress;
        boolean loading;
        // The trip counts as loading unless navigation is not rerouting, its label is not
        // "loading", and guidance exists and reports navigating.
        if (!state.rerouting && !state.phase.equals("loading") && (progress = this.guidance) != null && progress.isNavigating()) {
            loading = false;
        } else {
            loading = true;
        }
        TripBuilder tripBuilder = new TripBuilder(this, loading);
        CallbackSession callbackSession = this.navigationSession;
        NavigationManager navigationManager = (NavigationManager) callbackSession.manager;
        // Without a NavigationManager the trip update is skipped, but the notification and
        // listeners below still run.
        if (navigationManager != null) {
            try {
                if (!active) {
                    callbackSession.stop();
                } else {
                    // navigationStarted is called once per session; started is set only after the
                    // call returns, so a throwing call is retried on the next refresh.
                    if (!callbackSession.started) {
                        navigationManager.navigationStarted();
                        callbackSession.started = true;
                    }
                    navigationManager.updateTrip((Trip) tripBuilder.invoke());
                }
            } catch (RuntimeException e) {
                Log.w("RouteKit", "car trip update failed: " + e);
            }
        }
        if (!active) {
            // The notification is cleared only when something was shown, which avoids repeated
            // clears on each inactive refresh.
            if (this.notifiedKey != null) {
                NavNotificationState.setNotificationText(null, null);
            }
            this.notifiedKey = null;
        } else if (force || !key.equals(this.notifiedKey)) {
            this.notifiedKey = key;
            CarGuidanceState current = this.guidance;
            if (current == null || !current.isNavigating()) {
                current = null;
            }
            String maneuverTitle;
            // The title prefers the current maneuver name, then its road, then localized
            // "rerouting" or "loading" chosen from the raw navState rather than currentState.
            l1: {
                if (current != null) {
                    CarManeuver maneuver = current.current;
                    if (maneuver != null) {
                        maneuverTitle = maneuver.name;
                        if (maneuverTitle == null) {
                            maneuverTitle = maneuver.road;
                        }
                        if (maneuverTitle != null) {
                            break l1;
                        }
                    }
                }
                if (this.navState.rerouting) {
                    maneuverTitle = this.strings.localize("rerouting");
                } else {
                    maneuverTitle = this.strings.localize("loading");
                }
            }
            // A distance is shown only while guidance reports navigating; otherwise the
            // notification carries the title alone.
            String distanceText = current != null ? NavigationTemplates.INSTANCE.formatDistance(current.distanceToManeuverM, isImperial()) : null;
            NavNotificationState.setNotificationText(maneuverTitle, distanceText);
        }
        // Listeners run after every refresh that was not skipped for an unchanged key.
        notifyListeners();
    }

    public final CarFailure getStatus() {
        // Builds a new failure on each call, with kind "failed" and the localized "unavailable"
        // text.
        return new CarFailure("failed", this.strings.localize("unavailable"));
    }

    /** Starts or stops location updates depending on visibility, navigation and permissions. */
    public final void updateLocationUpdates() {
        boolean visible = this.visible;
        CarContext context = this.carContext;
        boolean wanted;
        // Updates are wanted only while the screen is visible, navigation is inactive and updates
        // are not paused.
        if (visible && !isNavigating() && !this.locationPaused) {
            // A result of 0 is PackageManager.PERMISSION_GRANTED, and either the fine or the
            // coarse location permission is enough.
            if (context.checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") == 0
                    || context.checkSelfPermission("android.permission.ACCESS_COARSE_LOCATION") == 0) {
                wanted = true;
            } else {
                wanted = false;
            }
        } else {
            wanted = false;
        }
        Job job = this.locationJob;
        // Returns when nothing needs to change; a job that has finished counts as not running, so
        // it is relaunched when updates are still wanted.
        if (wanted == (job != null && job.isActive())) {
            return;
        }
        if (!wanted) {
            Job job2 = this.locationJob;
            if (job2 != null) {
                // Cancels the running job and clears the field, so a later call can start a fresh
                // one.
                job2.cancel((CancellationException) null);
            }
            this.locationJob = null;
            return;
        }
        LocationProvider locationProvider = new LocationProvider(context);
        ComponentProvider provider = new ComponentProvider(locationProvider, this, null);
        // Launches on the supervised main scope, with the ComponentProvider as the coroutine body,
        // so a failure there does not cancel other work in the scope.
        this.locationJob = BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, provider);
    }
}
