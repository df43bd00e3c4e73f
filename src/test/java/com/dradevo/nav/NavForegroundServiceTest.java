/*
 * Tests drive the navigation foreground service through the plug-in's method channel under
 * Robolectric. Each test attaches a plug-in to a fresh messenger and invokes channel methods,
 * collecting the replies and the plug-in's calls to Dart in lists. It then plays the system's part
 * by starting any requested service and running the main looper. The session state and car title
 * are static fields of the service, so each test clears them first, and teardown destroys any
 * service that runSystem built. Assertions read the foreground notification, the wake lock and the
 * stop flags through Robolectric shadows.
 */
package com.dradevo.nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;

import app.nav.NavNotificationState;
import app.nav.RunState;

import io.flutter.embedding.engine.dart.DartMessenger;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformViewRegistry;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPowerManager;

/** Guidance kept alive in the foreground service, driven through the plug-in's channel. */
@RunWith(RobolectricTestRunner.class)
public class NavForegroundServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Each answer in the order it arrived: "ok", "code: message" or "none".
     */
    private final List<String> replies = new ArrayList<>();
    /**
     * Arguments of every call the plug-in makes to the Dart side, such as the serviceLost report.
     */
    private final List<Object> events = new ArrayList<>();
    private MethodChannel dart;
    private ServiceController<NavForegroundService> service;
    /**
     * Incremented once per start command delivered, so it stays 1 when a second start joins the
     * running session.
     */
    private int startId;

    /**
     * Takes the context as a parameter so a test can pass a wrapper that refuses the service
     * start; the Dart-side handler records each incoming call's arguments in events.
     */
    private void attach(android.content.Context context) {
        DartMessenger engine = new DartMessenger();
        new RenvaLixPlugin().onAttachedToEngine(new FlutterPlugin.FlutterPluginBinding(
                context, engine, new PlatformViewRegistry(), name -> name));
        dart = new MethodChannel(engine.dart(), RenvaLixPlugin.CHANNEL);
        dart.setMethodCallHandler((call, result) -> events.add(call.arguments));
    }

    @Before
    public void reset() {
        // These fields are static and outlive a test, so without this a session left running or
        // pending would carry into the next test.
        NavForegroundService.session.state = RunState.IDLE;
        NavForegroundService.session.pending.clear();
        NavForegroundService.carTitle = null;
    }

    @After
    public void tearDown() {
        if (service != null) service.destroy();
    }

    /**
     * The text goes under the notificationChannel key; idling the looper lets replies posted to it
     * arrive before the caller asserts, while a reply that waits for the service stays absent
     * until runSystem.
     */
    private void call(String method, String title, String text) {
        Map<String, Object> args = new LinkedHashMap<>();
        args.put("notificationTitle", title);
        args.put("notificationChannel", text);
        dart.invokeMethod(method, args, new MethodChannel.Result() {
            public void success(Object result) { replies.add("ok"); }
            public void error(String code, String message, Object details) { replies.add(code + ": " + message); }
            public void notImplemented() { replies.add("none"); }
        });
        ShadowLooper.idleMainLooper();
    }

    /** Starts the requested service as the system does, then runs the main looper. */
    private void runSystem() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            // The controller is built once and reused, so a later request reaches the same
            // instance as another start command, as it would for a service already running.
            if (service == null) service = Robolectric.buildService(NavForegroundService.class, intent).create();
            service.withIntent(intent).startCommand(0, ++startId);
            ShadowLooper.idleMainLooper();
        }
    }

    private Notification shown() {
        // Reads the notification manager's current entry for id 31310, so text changes made after
        // the foreground start are seen.
        return shadowOf(app.getSystemService(android.app.NotificationManager.class)).getNotification(31310);
    }

    @Test
    public void startJoinAndStop() {
        attach(app);
        call("startSession", "Drive to Cluj", "12 km");
        assertTrue(replies.isEmpty()); // answered once the service runs
        runSystem();
        assertEquals(List.of("ok"), replies);
        assertEquals("Drive to Cluj", shadowOf(service.get()).getLastForegroundNotification().extras.getString(Notification.EXTRA_TITLE));
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());

        // A second start while running answers ok and changes the shown text from 12 km to 9 km.
        call("startSession", "Drive to Cluj", "9 km");
        runSystem();
        assertEquals(List.of("ok", "ok"), replies);
        assertEquals("9 km", shown().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(1, startId); // joined: no second start command

        // No runSystem is needed: stopping takes effect within the call, leaving the foreground,
        // releasing the wake lock and returning the state to IDLE.
        call("stopSession", null, null);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertTrue(shadowOf(service.get()).isForegroundStopped());
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertEquals(RunState.IDLE, NavForegroundService.session.state);
    }

    @Test
    public void refusedStartAnswersWithTheReason() {
        // The start throws IllegalStateException; the plug-in answers with code start_failed and
        // the exception's message, and the session stays IDLE.
        attach(new ContextWrapper(app) {
            @Override
            public ComponentName startForegroundService(Intent intent) {
                throw new IllegalStateException("app is in the background");
            }
        });
        call("startSession", "Drive", null);
        assertEquals(List.of("start_failed: app is in the background"), replies);
        assertEquals(RunState.IDLE, NavForegroundService.session.state);
    }

    @Test
    public void stopWhileStartingCancelsTheStart() {
        attach(app);
        // The stop arrives before the service has run, so its own ok comes first; the pending
        // start is answered with the cancelled error once runSystem starts the service, which then
        // stops itself.
        call("startSession", "Drive", null);
        call("stopSession", null, null);
        runSystem();
        assertEquals(List.of("ok", "cancelled: stopped before the navigation service started"), replies);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertEquals(RunState.IDLE, NavForegroundService.session.state);
    }

    @Test
    public void serviceLostIsReportedToDart() {
        attach(app);
        call("startSession", "Drive", null);
        runSystem();
        // Destroying the service without stopSession is reported to Dart as exactly one call whose
        // map has type serviceLost; nulling the controller keeps tearDown from destroying it
        // twice.
        service.destroy();
        service = null;
        ShadowLooper.idleMainLooper();
        assertEquals(1, events.size());
        assertEquals("serviceLost", ((Map<?, ?>) events.get(0)).get("type"));
    }

    @Test
    public void tripTextFollowsAtMostOnceASecond() {
        attach(app);
        call("startSession", "Drive to Cluj", "12 km");
        runSystem();
        // The first update shows at once; one sent right after is held until a second of looper
        // time passes, yet every call, start plus two updates, is answered ok immediately.
        call("updateNotification", "Drive to Cluj", "8 km");
        assertEquals("8 km", shown().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        call("updateNotification", "Drive to Cluj", "7 km");
        assertEquals("8 km", shown().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals("7 km", shown().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(List.of("ok", "ok", "ok"), replies);
    }

    @Test
    public void carTitleAddsTheCarExtension() {
        attach(app);
        call("startSession", "Drive", null);
        runSystem();
        // Setting car text on NavNotificationState adds the car extension bundle with title, text
        // and a content intent to the shown notification; clearing both to null removes the
        // bundle.
        NavNotificationState.setNotificationText("Turn left", "300 m");
        Bundle car = shown().extras.getBundle("androidx.car.app.EXTENSIONS");
        assertNotNull(car);
        assertEquals("Turn left", car.getCharSequence("content_title").toString());
        assertEquals("300 m", car.getCharSequence("content_text").toString());
        assertNotNull(car.getParcelable("content_intent"));
        NavNotificationState.setNotificationText(null, null);
        assertNull(shown().extras.getBundle("androidx.car.app.EXTENSIONS"));
    }
}
