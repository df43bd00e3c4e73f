package com.dradevo.nav;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CancellationException;

import app.nav.ForegroundStarterKt;
import app.nav.ForegroundWaiter;
import app.nav.NavNotificationState;
import app.nav.PluginCallback;
import app.nav.SessionParams;
import app.nav.SessionStarterKt;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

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
public final class RenvaLixPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler, ActivityAware {
    public static final String CHANNEL = "com.dradevo.nav/navigation";

    public final Handler main = new Handler(Looper.getMainLooper());
    public final CoroutineScope scope = CoroutineScopeKt.MainScope();
    private Context context;
    private MethodChannel channel;
    private ActivityPluginBinding activity;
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
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        channel.setMethodCallHandler(null);
        channel = null;
        if (NavForegroundService.listener != null && NavForegroundService.listener.plugin == this) {
            NavForegroundService.listener = null;
        }
        CoroutineScopeKt.cancel(scope, null);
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

    /** The foreground service ended without a stop: Dart learns why. */
    public static Unit onStringCallback(RenvaLixPlugin plugin, String reason) {
        Map<String, Object> event = new LinkedHashMap<>();
        event.put("type", "serviceLost");
        event.put("message", reason);
        return dispatchMessage(plugin, event);
    }

    public static Unit onBooleanCallback(RenvaLixPlugin plugin, boolean on) {
        plugin.keepScreenOn(on);
        return Unit.INSTANCE;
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
