/*
 * Lets one Runnable class be posted to a handler or executor for many small jobs. run casts the
 * target to the type that belongs to the kind and performs one step on it. Several kinds finish
 * work started elsewhere: kind 3 flushes a ThrottledUpdater, kind 5 is the TtsEngine timeout, and
 * kind 12 and above drain a Flutter DartMessenger serial task queue, each drain posting the next.
 * Callers must pair kind and target type, since a mismatch throws ClassCastException in run.
 */
package app.nav;

import app.scan.BarcodeScanSession;

import java.util.LinkedHashSet;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

import app.bridge.BridgeHolder;
import app.car.CarBridge;
import app.car.SearchScreen;
import app.car.CarSignal;
import app.common.ResultHolder;
import app.offline.OfflineSession;
import app.state.ConnectionMonitor;
import callbacks.CallbackWrapper;
import app.nav.callback.CallbackFunction1;

import io.flutter.embedding.engine.dart.DartMessenger;
import io.flutter.plugin.common.MethodCall;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.maplibre.android.maps.MapView;

/* One runnable for several small jobs, chosen by kind. */
public final class TaggedTask implements Runnable {
    /**
     * Selects the branch in run; the default branch posts kind 12 for its follow-up, which lands
     * in the default branch again.
     */
    public final int kind;
    public final Object target;

    public TaggedTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        int i = this.kind;
        PhoneNotice notice = null;
        switch (i) {
            case 0: {
                GraphProvider download = (GraphProvider) this.target;
                String message = (String) download.holder;
                if (message == null) {
                    message = "the map style was not downloaded in time";
                }
                // source is cleared before the callback runs, so it is invoked at most once even
                // if this task runs again.
                CallbackWrapper callback = (CallbackWrapper) download.source;
                if (callback != null) {
                    download.source = null;
                    callback.invoke(message);
                }
                return;
            }
            case 1:
                OfflineRegionManager.poll((OfflineRegionManager) this.target);
                return;
            case 2: {
                NavigationSessionManager dispatcher = (NavigationSessionManager) this.target;
                // The running flag is cleared first so a frame arriving during this step can
                // schedule a new run.
                dispatcher.running.set(false);
                // getAndSet takes the latest frame and empties the slot, so frames replaced before
                // this run are dropped.
                NavigationFrame update = (NavigationFrame) dispatcher.routeRef.getAndSet(null);
                // A frame is used only while not stopped and while its routeVersion matches the
                // current route; frames for an older route are ignored.
                if (update != null && !dispatcher.stopped.get() && update.routeVersion == dispatcher.currentRoute.version) {
                    dispatcher.pluginHost.onPosition(update.snapped, update.snappedHeading, update.rawHeading, update.speed, update.nextManeuverDistance, update.distanceTraveled, update.snapToRoute, update.raw, update.highlightManeuver);
                    // Corridor checks happen only while arrivalFlag.flag is false.
                    if (!dispatcher.arrivalFlag.flag) {
                        RouteProgress progress = (RouteProgress) dispatcher.currentRoute.value;
                        OfflineSession session = dispatcher.offlineSession;
                        // Distance travelled is the route's total length minus what remains at
                        // this frame, e.g. 200000 total with 30000 remaining gives 170000.
                        double traveled = progress.speedProfile.totalLength() - progress.remainingDistance(update.distanceTraveled);
                        CorridorRegions downloader = (CorridorRegions) session.owner;
                        if (downloader.owner == session) {
                            Double lastDistance = downloader.lastDistance;
                            // Move the download corridor on every 50 km travelled.
                            if (lastDistance != null && traveled - lastDistance >= 50000.0) {
                                // With lastDistance 120000 and traveled 170000 the gap is 50000,
                                // so regions are downloaded again. A null lastDistance, or a
                                // downloader owned by another session, skips this.
                                downloader.downloadRegions(traveled);
                            }
                        }
                    }
                }
                return;
            }
            case 3: {
                ThrottledUpdater updater = (ThrottledUpdater) this.target;
                BridgeHolder state = updater.state;
                // Runs when the throttle window ends. A pending notice becomes the last value,
                // stamped with now, and is emitted; with nothing pending nothing is emitted.
                long now = ((Number) WallClock.INSTANCE.invoke()).longValue();
                PhoneNotice pending = (PhoneNotice) state.pendingValue;
                if (pending != null) {
                    state.lastValue = pending;
                    state.lastTime = now;
                    state.pendingValue = null;
                    notice = pending;
                }
                if (notice != null) {
                    updater.emit.invoke(notice);
                }
                return;
            }
            case 4: {
                MethodCall call = (MethodCall) this.target;
                // Always throws, naming the call's kind argument in the message.
                throw new IllegalStateException("Debug crash (healthDebugCrash " + call.argument("kind") + ")");
            }
            case 5: {
                TtsEngine engine = (TtsEngine) this.target;
                // finish ignores this report if the engine has already reported, so it takes
                // effect only when no init answer came first.
                engine.finish(MapsKt.mapOf(new Pair("available", Boolean.FALSE), new Pair("error", "no engine answered")));
                return;
            }
            case 6: {
                ResultHolder guard = (ResultHolder) this.target;
                CarSignal signal = CarSignal.INSTANCE;
                // The fired flag lets the callback receive CarSignal.INSTANCE once, however often
                // this task runs.
                if (!guard.fired) {
                    guard.fired = true;
                    ((Function1) guard.callback).invoke(signal);
                }
                return;
            }
            case 7: {
                ConnectionMonitor request = (ConnectionMonitor) this.target;
                // Nothing is sent once the request is cancelled. Otherwise the args are built at
                // send time, 5000L is passed, and the reply goes to a callback wrapping the same
                // request.
                if (!request.cancelled) {
                    LinkedHashSet pending = CarBridge.listeners;
                    CarBridge.sendCarCommand((String) request.command, ((Function0) request.argsProvider).invoke(), 5000L, new CallbackFunction1(22, request));
                }
                return;
            }
            case 8: {
                SearchScreen session = (SearchScreen) this.target;
                // Repeats the search with the session's current query.
                session.search(session.query);
                return;
            }
            case 9:
                ((MapView) this.target).invalidate();
                return;
            case 10:
                ((Runnable) this.target).run();
                return;
            case 11:
                ((BarcodeScanSession) this.target).scannerTimeout = false;
                return;
            default: {
                DartMessenger.SerialTaskQueue executor = (DartMessenger.SerialTaskQueue) this.target;
                Executor delegate = executor.executor;
                ConcurrentLinkedQueue queue = executor.queue;
                AtomicBoolean running = executor.isRunning;
                // Runs one queued job at a time and hands the next one back to the executor.
                if (running.compareAndSet(false, true)) {
                    // Only the thread that won compareAndSet polls, so at most one job runs at a
                    // time; a thread that loses returns, because the winner reschedules.
                    try {
                        Runnable runnable = (Runnable) queue.poll();
                        if (runnable != null) {
                            runnable.run();
                        }
                    } finally {
                        // The finally block clears the flag even if the job throws, then posts a
                        // new kind 12 task while jobs remain, so the queue drains one job per
                        // executor task.
                        running.set(false);
                        if (!queue.isEmpty()) {
                            delegate.execute(new TaggedTask(12, executor));
                        }
                    }
                }
                return;
            }
        }
    }
}
