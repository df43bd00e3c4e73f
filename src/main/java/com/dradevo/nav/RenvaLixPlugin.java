package com.dradevo.nav;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import app.core.ActionDispatcher;
import app.nav.DelayedPoster;
import app.nav.PhoneNotice;
import app.nav.ThrottledUpdater;
import app.tasks.TaggedCallback;
import android.os.Looper;
import android.view.WindowManager;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CancellationException;

import androidx.lifecycle.Lifecycle;

import app.car.CarBridge;
import app.car.NavMessenger;
import app.nav.ArrivalIdle;
import app.nav.CarApi;
import app.nav.ForegroundStarterKt;
import app.nav.ForegroundWaiter;
import app.nav.NavActionFunction;
import app.nav.NavViewFactory;
import app.nav.NavNotificationState;
import app.nav.NavigationSessionManager;
import app.nav.PluginCallback;
import app.nav.PluginMessageForwarder;
import app.nav.PluginTaskRunnable;
import app.nav.SessionParams;
import app.nav.SessionStarterKt;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformViewRegistry;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

/**
 * The Flutter plug-in: answers the app's method calls on {@link #CHANNEL} and sends guidance events
 * back on it as "event" calls.
 */
public final class RenvaLixPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler, ActivityAware, TaggedCallback {
    public static final String CHANNEL = "com.dradevo.nav/navigation";
    /** The view type of the browse map (BrowseMapView). */
    public static final String BROWSE_MAP_VIEW = "com.dradevo.nav/browseMap";
    /** The view type of the route map (RouteMapView), which draws {@link #routeModel}. */
    public static final String ROUTE_MAP_VIEW = "com.dradevo.nav/routeMap";
    /** After an arrival the screen is kept on this long before it may sleep again. */
    private static final long ARRIVAL_SLEEP_MS = 60_000L;
    /** After an arrival with no new route for this long, the arrived session is stopped. */
    private static final long ARRIVAL_IDLE_MS = 600_000L;

    public final Handler main = new Handler(Looper.getMainLooper());
    public final CoroutineScope scope = CoroutineScopeKt.MainScope();
    /** The route model that the phone's and the car's route maps draw; sessions move its puck. */
    public final CarApi routeModel = new CarApi();
    /** The guidance notification's trip text: a change reaches it at once, or a second after the last one. */
    public final ThrottledUpdater tripNotice = new ThrottledUpdater(this, new DelayedPoster(this, 0),
            new ActionDispatcher(1, main, Handler.class, "removeCallbacks", "removeCallbacks(Ljava/lang/Runnable;)V", 0, 0, 5),
            new ActionDispatcher(1, null, NavForegroundService.class, "showTripInfo", "showTripInfo(Lapp/nav/PhoneNotice;)V", 0, 0, 7));
    /** Sends event maps to Dart. */
    public final PluginMessageForwarder sink = new PluginMessageForwarder(this);
    /** The live navigation session, or null. */
    public volatile NavigationSessionManager session;
    /** After an arrival: lets the screen sleep again; null when not posted. */
    public Runnable arrivalSleep;
    /** After an arrival: stops the arrived session unless a new route comes first. */
    public final ArrivalIdle arrivalIdle = new ArrivalIdle(task -> {
        main.removeCallbacks((Runnable) task);
        return Unit.INSTANCE;
    });
    /** The turn-by-turn calls: start on a route, replace it, stop, location readiness, brand. */
    private final NavigationCalls navigation = new NavigationCalls(this);
    /** The voice calls and the app's voice packs; null while detached. */
    public VoiceGuidance voice;
    private Context context;
    private MethodChannel channel;
    /** The Android Auto channel that the car screens send their commands on. */
    private NavMessenger carChannel;
    private ActivityPluginBinding activity;
    /** The offline pack calls. */
    private OfflinePacks packs;
    /** The pending start call, cancelled by a stop. */
    private Job start;
    /** The token of the latest start request, which a stop names. */
    private Long startToken;

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        context = binding.getApplicationContext();
        channel = new MethodChannel(binding.getBinaryMessenger(), CHANNEL);
        channel.setMethodCallHandler(this);
        NavForegroundService.listener = new PluginCallback(this, 1);
        CarBridge.carApi = routeModel;
        HealthReporting.attach(context, this);
        routeModel.trackingListener = new PluginCallback(this, 0);
        PlatformViewRegistry views = binding.getPlatformViewRegistry();
        views.registerViewFactory(BROWSE_MAP_VIEW, new NavViewFactory(binding.getBinaryMessenger(),
                new NavActionFunction(0, this, RenvaLixPlugin.class, "hostLifecycle", "hostLifecycle()Landroidx/lifecycle/Lifecycle;", 0, 0, 4)));
        views.registerViewFactory(ROUTE_MAP_VIEW, new NavViewFactory(routeModel,
                new NavActionFunction(0, this, RenvaLixPlugin.class, "hostLifecycle", "hostLifecycle()Landroidx/lifecycle/Lifecycle;", 0, 0, 5)));
        packs = new OfflinePacks(context, main);
        voice = new VoiceGuidance(binding);
        // The car screens talk to the phone app over the Android Auto channel of this engine.
        carChannel = new NavMessenger(binding.getBinaryMessenger());
        CarBridge.carService = carChannel;
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        channel.setMethodCallHandler(null);
        channel = null;
        if (NavForegroundService.listener != null && NavForegroundService.listener.plugin == this) {
            NavForegroundService.listener = null;
        }
        if (CarBridge.carApi == routeModel) {
            CarBridge.carApi = null;
        }
        carChannel.channel.setMethodCallHandler(null);
        if (CarBridge.carService == carChannel) {
            CarBridge.carService = null;
        }
        CoroutineScopeKt.cancel(scope, null);
        cancelArrivalTasks();
        voice.release();
        voice = null;
    }

    /** Takes the arrival's screen-sleep and idle-stop tasks back off the main handler. */
    public void cancelArrivalTasks() {
        if (arrivalSleep != null) main.removeCallbacks(arrivalSleep);
        arrivalSleep = null;
        if (arrivalIdle.pending != null) arrivalIdle.source.invoke(arrivalIdle.pending);
        arrivalIdle.pending = null;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        switch (call.method) {
            case "startSession": {
                SessionParams params = new SessionParams(null, 0, null,
                        call.argument("notificationTitle"), call.argument("notificationChannel"));
                start = BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                        (s, continuation) -> SessionStarterKt.startSession(this, context, params, result, continuation));
                break;
            }
            case "stopSession": {
                Job pending = start;
                if (pending != null) pending.cancel(null);
                Long token = startToken;
                if (token != null) NavNotificationState.onPlaybackDone(token);
                result.success(null);
                break;
            }
            case "healthConfigure":
            case "healthDebugCrash":
                HealthReporting.onMethodCall(this, call, result);
                break;
            case "setSpeedCameras":
            case "setRestrictions":
            case "setTraffic":
            case "setZones":
            case "setRoutePadding":
            case "showRouteOverview":
            case "followRoute":
                MapFeeds.onMethodCall(this, call, result);
                break;
            case "downloadPack":
            case "listPacks":
            case "deletePack":
            case "importPack":
            case "installPack":
                packs.onMethodCall(call, result);
                break;
            case "startNavigation":
            case "replaceRoute":
            case "stopNavigation":
            case "locationReadiness":
            case "deviceBrand":
                navigation.onMethodCall(context, call, result);
                break;
            case "previewVoice":
            case "probeTts":
                voice.onMethodCall(call, result);
                break;
            case "updateNotification": {
                String title = call.argument("notificationTitle");
                String text = call.argument("notificationChannel");
                // Blank parts fall back as at the start.
                tripNotice.submit(new PhoneNotice(title == null || title.trim().isEmpty() ? "Wayfinder" : title,
                        text == null || text.trim().isEmpty() ? "Wayfinder" : text));
                result.success(null);
                break;
            }
            default:
                result.notImplemented();
        }
    }

    /** Starts the foreground service for args and answers result: null on success, else an error. */
    public final Object runStart(Context context, SessionParams args, MethodChannel.Result result,
                                 Continuation<? super Unit> continuation) {
        StartFrame frame;
        if (continuation instanceof StartFrame && (((StartFrame) continuation).label & Integer.MIN_VALUE) != 0) {
            frame = (StartFrame) continuation;
            frame.label -= Integer.MIN_VALUE;
        } else {
            frame = new StartFrame(this, continuation);
        }
        Object error;
        try {
            if (frame.label == 0) {
                frame.reply = result;
                frame.label = 1;
                Function1<Long, Unit> onToken = token -> {
                    startToken = token;
                    return Unit.INSTANCE;
                };
                error = awaitForeground(context, args, onToken, frame);
                if (error == IntrinsicsKt.getCOROUTINE_SUSPENDED()) return error;
            } else {
                result = frame.reply;
                ResultKt.throwOnFailure(frame.result);
                error = frame.result;
            }
        } catch (CancellationException e) {
            result.error("cancelled", "stopped before the navigation service started", null);
            throw e;
        }
        if (error == null) {
            result.success(null);
        } else {
            result.error("start_failed", (String) error, null);
        }
        return Unit.INSTANCE;
    }

    /** Suspends until the foreground service reports back: null once it runs, else the reason. */
    public final Object awaitForeground(Context context, SessionParams args, Function1 onToken,
                                        Continuation continuation) {
        ForegroundWaiter frame;
        if (continuation instanceof ForegroundWaiter && (((ForegroundWaiter) continuation).state & Integer.MIN_VALUE) != 0) {
            frame = (ForegroundWaiter) continuation;
            frame.state -= Integer.MIN_VALUE;
        } else {
            frame = new ForegroundWaiter(this, continuation);
        }
        if (frame.state == 0) {
            frame.state = 1;
            return ForegroundStarterKt.startForeground(context, args, onToken, frame);
        }
        ResultKt.throwOnFailure(frame.result);
        return frame.result;
    }

    /** Sends an event map to Dart, on the main thread. */
    public static Unit dispatchMessage(RenvaLixPlugin plugin, Map message) {
        MethodChannel out = plugin.channel;
        if (out == null) return Unit.INSTANCE;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            out.invokeMethod("event", message);
        } else {
            plugin.main.post(() -> dispatchMessage(plugin, message));
        }
        return Unit.INSTANCE;
    }

    /** A moment in epoch milliseconds, written with the given format. */
    public static Object formatTimestamp(java.text.DateFormat format, Long millis) {
        return format.format(new java.util.Date(millis));
    }

    /** Keeps the latest moment in the given holder. */
    public static Object recordTimestamp(kotlin.jvm.internal.Ref.ObjectRef holder, Long millis) {
        holder.element = millis;
        return Unit.INSTANCE;
    }

    /** Sets the text that the tag carries. */
    public static Object applyTag(app.plugin.Tag tag, String text) {
        tag.value = text;
        return Unit.INSTANCE;
    }

    /** Replies to a method call with a map. */
    public static Unit replyWithMap(MethodChannel.Result result, Map map) {
        result.success(map);
        return Unit.INSTANCE;
    }

    /** The APK asset path of a Flutter asset. */
    public static String resolveAssetPath(FlutterPlugin.FlutterAssets assets, String path) {
        return assets.getAssetFilePathByName(path);
    }

    /** Posts runnable on the main thread after delayMs; whether it was queued. */
    public static Boolean postDelayed(RenvaLixPlugin plugin, Runnable runnable, long delayMs) {
        return plugin.main.postDelayed(runnable, delayMs);
    }

    /** Posts runnable on the main thread after delayMs. */
    public static Unit scheduleDelayed(RenvaLixPlugin plugin, Runnable runnable, long delayMs) {
        plugin.main.postDelayed(runnable, delayMs);
        return Unit.INSTANCE;
    }

    /**
     * The live session arrived: the screen stays on for a while before it may sleep, and the
     * arrived session is stopped after a longer idle time. A new route takes both back.
     */
    public static Unit onSessionArrived(RenvaLixPlugin plugin) {
        plugin.main.post(() -> {
            plugin.cancelArrivalTasks();
            plugin.arrivalSleep = new PluginTaskRunnable(plugin, 0);
            plugin.main.postDelayed(plugin.arrivalSleep, ARRIVAL_SLEEP_MS);
            plugin.arrivalIdle.pending = new PluginTaskRunnable(plugin, 1);
            plugin.main.postDelayed(plugin.arrivalIdle.pending, ARRIVAL_IDLE_MS);
        });
        return Unit.INSTANCE;
    }

    /** The arrival's screen-on time is over: the screen may sleep again. */
    public static void runScheduled(RenvaLixPlugin plugin) {
        plugin.arrivalSleep = null;
        plugin.keepScreenOn(false);
    }

    /** No new route came after the arrival: the arrived session stops. */
    public static void runDeferred(RenvaLixPlugin plugin) {
        plugin.arrivalIdle.pending = null;
        NavigationSessionManager live = plugin.session;
        if (live != null) {
            plugin.session = null;
            live.stop(false);
        }
    }

    /** Whether a trip is active: a navigation session is live. */
    public static Boolean provide(RenvaLixPlugin plugin) {
        return plugin.session != null;
    }

    /** The live navigation session, or null. */
    public static NavigationSessionManager compute(RenvaLixPlugin plugin) {
        return plugin.session;
    }

    /** The lifecycle of the host activity, or null while no activity is attached. */
    public final Lifecycle hostLifecycle() {
        ActivityPluginBinding binding = activity;
        return binding == null ? null : binding.getLifecycle();
    }

    /** The foreground service ended without a stop: Dart learns why. */
    public static Unit onStringCallback(RenvaLixPlugin plugin, String reason) {
        Map<String, Object> event = new LinkedHashMap<>();
        event.put("type", "serviceLost");
        event.put("message", reason);
        return dispatchMessage(plugin, event);
    }

    /** A route map on the phone started or stopped following the puck: Dart learns which. */
    public static Unit onBooleanCallback(RenvaLixPlugin plugin, boolean on) {
        Map<String, Object> event = new LinkedHashMap<>();
        event.put("type", "routeFollowing");
        event.put("following", on);
        return dispatchMessage(plugin, event);
    }

    /** Keeps the host activity's screen on while guidance shows, or lets it sleep again. */
    public final void keepScreenOn(Boolean on) {
        Activity host = activity == null ? null : activity.getActivity();
        if (host == null) return;
        if (on) {
            host.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            host.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    public void onAttachedToActivity(ActivityPluginBinding binding) {
        activity = binding;
        HealthReporting.attachActivity(binding.getActivity());
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        activity = null;
    }

    @Override
    public void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
        activity = binding;
    }

    @Override
    public void onDetachedFromActivity() {
        activity = null;
    }

    /** Continuation frame for runStart. */
    static final class StartFrame extends ContinuationImpl {
        int label;
        Object result;
        MethodChannel.Result reply;
        final RenvaLixPlugin plugin;

        StartFrame(RenvaLixPlugin plugin, Continuation continuation) {
            super(continuation);
            this.plugin = plugin;
        }

        @Override
        protected Object invokeSuspend(Object result) {
            this.result = result;
            this.label |= Integer.MIN_VALUE;
            return plugin.runStart(null, null, null, this);
        }
    }
}
