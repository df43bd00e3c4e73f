package app.nav;

import app.scan.BarcodeScanSession;

import java.util.LinkedHashSet;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

import app.bridge.BridgeHolder;
import app.car.CarBridge;
import app.car.CarSession;
import app.car.CarSignal;
import app.guard.OnceGuard;
import app.offline.OfflineSession;
import app.retry.RetryRequest;
import app.style.StyleCallback;
import app.tasks.TaggedCallback;

import io.flutter.embedding.engine.dart.DartMessenger;
import io.flutter.plugin.common.MethodCall;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.maplibre.android.maps.MapView;

/* One runnable for several small jobs, chosen by kind. */
public final class TaggedTask implements Runnable {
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
                // Style download timeout. The callback is cleared before it runs, so it fires at
                // most once. Without a stored error a fixed message is used.
                StyleDownload download = (StyleDownload) this.target;
                String message = (String) download.error;
                if (message == null) {
                    message = "the map style was not downloaded in time";
                }
                StyleCallback callback = (StyleCallback) download.callback;
                if (callback != null) {
                    download.callback = null;
                    callback.f(message);
                }
                return;
            }
            case 1:
                OfflinePackController.poll((OfflinePackController) this.target);
                return;
            case 2: {
                PositionDispatcher dispatcher = (PositionDispatcher) this.target;
                // Cleared first so a newer update can schedule another run while this one is
                // delivered.
                dispatcher.scheduled.set(false);
                PositionUpdate update = (PositionUpdate) dispatcher.pendingUpdate.getAndSet(null);
                // Only the latest update is delivered. It also needs dispatch still running and
                // the current route generation.
                if (update != null && !dispatcher.stopped.get() && update.generation == dispatcher.routeState.generation) {
                    dispatcher.listener.onPosition(update.location, update.snapped, update.heading, update.stepIndex, update.legIndex, update.distanceRemaining, update.accuracy, update.speed, update.timestamp);
                    if (!dispatcher.settings.paused) {
                        RouteProgress progress = (RouteProgress) dispatcher.routeState.progress;
                        OfflineSession session = dispatcher.session;
                        // Distance covered so far. A 200 km route with 120 km left gives 80000 m.
                        // Against a lastDistance of 25000 m that is 55000, enough to advance.
                        double traveled = progress.normalize(progress.route.getDistance() - update.distanceRemaining);
                        CorridorDownloader downloader = (CorridorDownloader) session.owner;
                        // Skipped once the downloader has moved on to another session.
                        if (downloader.session == session) {
                            Double lastDistance = downloader.lastDistance;
                            // Move the download corridor on every 50 km travelled.
                            if (lastDistance != null && traveled - lastDistance >= 50000.0) {
                                downloader.advance(traveled);
                            }
                        }
                    }
                }
                return;
            }
            case 3: {
                ThrottledUpdater updater = (ThrottledUpdater) this.target;
                BridgeHolder state = updater.state;
                long now = ((Number) Clock.INSTANCE.a()).longValue();
                // Throttle flush: sends the held notice and restarts the one-second window from
                // now. With nothing held it does nothing.
                PhoneNotice pending = (PhoneNotice) state.pendingValue;
                if (pending != null) {
                    state.lastValue = pending;
                    state.lastTime = now;
                    state.pendingValue = null;
                    notice = pending;
                }
                if (notice != null) {
                    updater.emit.f(notice);
                }
                return;
            }
            case 4: {
                MethodCall call = (MethodCall) this.target;
                // Deliberate crash, labelled with the call's kind argument.
                throw new IllegalStateException("Debug crash (healthDebugCrash " + call.argument("kind") + ")");
            }
            case 5: {
                TtsEngine engine = (TtsEngine) this.target;
                // Timeout posted by TtsEngine. finish() ignores it if a result already arrived.
                engine.finish(MapsKt.mapOf(new Pair("available", Boolean.FALSE), new Pair("error", "no engine answered")));
                return;
            }
            case 6: {
                OnceGuard guard = (OnceGuard) this.target;
                CarSignal signal = CarSignal.INSTANCE;
                if (!guard.fired) {
                    guard.fired = true;
                    ((Function1) guard.callback).invoke(signal);
                }
                return;
            }
            case 7: {
                RetryRequest request = (RetryRequest) this.target;
                // Resends with a 5000 ms timeout unless the request was cancelled.
                if (!request.cancelled) {
                    LinkedHashSet pending = CarBridge.pendingKeys;
                    CarBridge.send((String) request.key, ((Function0) request.payload).invoke(), 5000L, new TaggedCallback(22, request));
                }
                return;
            }
            case 8: {
                CarSession session = (CarSession) this.target;
                session.show(session.current);
                return;
            }
            case 9:
                MapView.a((MapView) this.target);
                return;
            case 10:
                ((r3.g_2) this.target).a();
                return;
            case 11:
                ((BarcodeScanSession) this.target).scannerTimeout = false;
                return;
            default: {
                // Kind 12 and any unlisted kind: one drain step of the serial executor.
                DartMessenger.SerialTaskQueue executor = (DartMessenger.SerialTaskQueue) this.target;
                Executor delegate = executor.executor;
                ConcurrentLinkedQueue queue = executor.queue;
                AtomicBoolean running = executor.isRunning;
                // Runs one queued job at a time and hands the next one back to the executor.
                if (running.compareAndSet(false, true)) {
                    try {
                        Runnable runnable = (Runnable) queue.poll();
                        if (runnable != null) {
                            runnable.run();
                        }
                    } finally {
                        // Released and rescheduled even if the job threw, so later jobs still run.
                        // A run that loses compareAndSet leaves the queue to the running one.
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
