/*
 * Holds process-wide static state for the car channel and two entry points that act on it.
 * sendCarCommand forwards a method call through the current NavMessenger's channel and posts a
 * delayed task that shares the caller's callback. applySettings copies a cleaned destination name
 * and a unit system out of a settings map into static fields. Only `ready` is volatile; the other
 * fields are plain statics with no locking.
 */
package app.car;

import android.util.Log;

import callbacks.CallbackWrapper;
import app.common.ResultHolder;
import app.nav.CarApi;
import app.nav.TaggedTask;
import app.nav.factory.ProviderFactory;

import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/** Host of the `car` channel: shared car state and command sending. */
public abstract class CarBridge {
    /**
     * When null, sendCarCommand hands NotSent to the callback at once and posts nothing.
     */
    public static NavMessenger carService;
    public static CarApi carApi;
    public static Map settings;
    /**
     * applySettings only ever stores "imperial" or "metric" here.
     */
    public static String unitSystem = "metric";
    /** Active route destination name. */
    public static String destinationName;
    public static final LinkedHashSet listeners = new LinkedHashSet();
    public static int sequence;
    public static volatile boolean ready;
    public static boolean sending;
    /** While set, the car's own fixes are not passed on to carApi (LocationDispatcher kind 5). */
    public static boolean paused;
    /** Set when the car host turns auto drive on (ProviderFactory kind 10). */
    public static boolean initialized;
    public static final ProviderFactory lock = new ProviderFactory(11);
    public static Object lastValue;
    public static Object lastResult;

    /** Sends a method call over the car channel; without a service the callback gets NotSent at once. */
    public static void sendCarCommand(String method, Object payload, long delayMs, Function1 callback) {
        Intrinsics.checkNotNullParameter(method, "method");
        NavMessenger navMessenger = carService;
        NotSent notSent = NotSent.INSTANCE;
        if (navMessenger == null) {
            callback.invoke(notSent);
            return;
        }
        // The holder carries the callback. The TaggedTask (kind 6) wrapping it is posted on the
        // main handler after delayMs. The same CallbackWrapper is given to both the reply listener
        // and the exception path.
        ResultHolder resultHolder = new ResultHolder();
        resultHolder.callback = callback;
        TaggedTask taggedTask = new TaggedTask(6, resultHolder);
        // The task is posted before invokeMethod, so it stays queued even when the call throws.
        navMessenger.mainHandler.postDelayed(taggedTask, delayMs);
        CallbackWrapper callbackWrapper = new CallbackWrapper(navMessenger, taggedTask, resultHolder, 4);
        try {
            navMessenger.channel.invokeMethod(method, payload, new ResultListener(callbackWrapper));
        } catch (RuntimeException e) {
            Log.w("RenvaLix", "car channel: " + method + " not sent: " + e);
            callbackWrapper.invoke(notSent);
        }
    }

    /**
     * A null map, or a missing or blank name, clears destinationName unless keepDestination is
     * set. A name such as "  Home  " is stored as "Home", and names longer than 120 characters are
     * cut to 120.
     */
    public static void applySettings(Map map, boolean keepDestination) {
        Object rawName = map != null ? map.get("destinationName") : null;
        String name = rawName instanceof String ? (String) rawName : null;
        String trimmedName = null;
        if (name != null) {
            String trimmed = StringsKt.trim(name).toString();
            if (trimmed != null && trimmed.length() > 0) {
                trimmedName = StringsKt.take(trimmed, 120);
            }
        }
        if (trimmedName != null || !keepDestination) {
            destinationName = trimmedName;
        }
        Object rawUnits = map != null ? map.get("units") : null;
        String units = rawUnits instanceof String ? (String) rawUnits : null;
        // The units value is trimmed and lowercased with Locale.ROOT, so " IMPERIAL " gives
        // "imperial" and any other string, such as "miles", gives "metric". Missing units leave
        // unitSystem unchanged.
        if (units != null) {
            String lowerCase = StringsKt.trim(units).toString().toLowerCase(Locale.ROOT);
            Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
            unitSystem = lowerCase.equals("imperial") ? "imperial" : "metric";
        }
    }
}
