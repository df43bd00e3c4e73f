/*
 * Robolectric tests that drive the navigation plug-in only through its method channel, as Dart
 * code would, and check both the replies and the events the plug-in sends back. Each call is
 * polled through pass, which advances real time and the main looper together. pass also hands
 * every service start the plug-in asks for to one NavForegroundService, built on first use. Events
 * reach the test through the Dart-side handler set in attach, and await searches them from a given
 * index, so a test reads only the events after an action by noting the list's size first. The
 * shared static session is reset before each test, and navigation is stopped after it.
 */
package com.dradevo.nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;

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
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;

/** Turn-by-turn guidance driven through the plug-in's channel: start, events, replace, stop. */
@RunWith(RobolectricTestRunner.class)
public class TurnByTurnTest {
    /** East 457 m along lat 46.77, then north 334 m to the destination. */
    private static final String ROUTE = route(23.5900);
    private static final String FINE = "android.permission.ACCESS_FINE_LOCATION";
    private static final String COARSE = "android.permission.ACCESS_COARSE_LOCATION";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds replies to the latest call only; call clears it before invoking.
     */
    private final List<Object> replies = new ArrayList<>();
    /**
     * Holds the argument maps of every method the plug-in invokes toward Dart, in arrival order;
     * tests use indexes into it to look only at events that came after an action.
     */
    private final List<Map<?, ?>> events = new ArrayList<>();
    private MethodChannel dart;
    /**
     * Built from the first start intent seen in pass and reused for every later one; it stays null
     * in a test where nothing starts the service.
     */
    private ServiceController<NavForegroundService> service;
    /**
     * Grows with each delivered start command, so each command gets a new start id.
     */
    private int startId;

    /**
     * Builds an OSRM-style response whose first step begins at startLng on lat 46.77; a different
     * start shortens only that step, so route(23.593) shares the turn and the end with ROUTE.
     */
    private static String route(double startLng) {
        String line = "{\"type\":\"LineString\",\"coordinates\":";
        // Three steps, depart, turn left and arrive, give the step count the start reply reports;
        // the arrive step's geometry repeats the end point.
        return "{\"code\":\"Ok\",\"routes\":[{\"geometry\":" + line + "[[" + startLng + ",46.77],[23.596,46.77],[23.596,46.773]]},"
                + "\"legs\":[{\"steps\":["
                + "{\"geometry\":" + line + "[[" + startLng + ",46.77],[23.596,46.77]]},\"maneuver\":{\"type\":\"depart\"}},"
                + "{\"geometry\":" + line + "[[23.596,46.77],[23.596,46.773]]},\"maneuver\":{\"type\":\"turn\",\"modifier\":\"left\"}},"
                + "{\"geometry\":" + line + "[[23.596,46.773],[23.596,46.773]]},\"maneuver\":{\"type\":\"arrive\"}}]}]}]}";
    }

    @Before
    public void attach() {
        // The session lives in a static field and outlives each test, so a run left going or
        // queued by an earlier test would leak into this one.
        NavForegroundService.session.state = RunState.IDLE;
        NavForegroundService.session.pending.clear();
        DartMessenger engine = new DartMessenger();
        // The plug-in registers on this engine, so the channel opened below on engine.dart()
        // reaches it from the Dart side.
        new RenvaLixPlugin().onAttachedToEngine(new FlutterPlugin.FlutterPluginBinding(
                app, engine, new PlatformViewRegistry(), name -> name));
        dart = new MethodChannel(engine.dart(), RenvaLixPlugin.CHANNEL);
        // The handler records each call's arguments as an event and sends no reply.
        dart.setMethodCallHandler((call, result) -> events.add((Map<?, ?>) call.arguments));
        shadowOf(app).grantPermissions(FINE, COARSE);
    }

    @After
    public void stop() {
        // Runs even when a test never started navigation, with null arguments.
        call("stopNavigation", null);
        // Destroys the service only when pass built one.
        if (service != null) service.destroy();
    }

    /**
     * Polls up to 100 times with 20 ms each, about two seconds, and returns the first reply; an
     * error reply becomes "error <code>" so tests compare codes as strings, and a silent plug-in
     * gives "no reply" rather than hanging.
     */
    private Object call(String method, Map<String, Object> args) {
        replies.clear();
        dart.invokeMethod(method, args, new MethodChannel.Result() {
            public void success(Object result) { replies.add(result); }
            public void error(String code, String message, Object details) { replies.add("error " + code); }
            public void notImplemented() { replies.add("none"); }
        });
        for (int i = 0; i < 100 && replies.isEmpty(); i++) pass(20);
        return replies.isEmpty() ? "no reply" : replies.get(0);
    }

    private static Map<String, Object> args(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        // Pairs run key then value; an odd count throws on the missing value, and a key that is
        // not a String throws ClassCastException.
        for (int i = 0; i < pairs.length; i += 2) map.put((String) pairs[i], pairs[i + 1]);
        return map;
    }

    /** Real and clock time pass together; the main looper runs and the service starts or stops. */
    private void pass(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // Advancing the looper by the same ms keeps posted delays in step with the real sleep;
        // pass(50) runs anything posted up to 50 ms ahead.
        ShadowLooper.idleMainLooper(ms, java.util.concurrent.TimeUnit.MILLISECONDS);
        Intent intent;
        // Drains every started-service intent: the first one builds and creates the service, and
        // each one, the first included, is delivered as its own start command, with the looper
        // idled afterwards so the work it posts runs.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (service == null) service = Robolectric.buildService(NavForegroundService.class, intent).create();
            service.withIntent(intent).startCommand(0, ++startId);
            ShadowLooper.idleMainLooper();
        }
    }

    /** Waits up to seconds for an event of the type and returns the first one after from. */
    private Map<?, ?> await(String type, int from, double seconds) {
        // seconds * 20 rounds of pass(50) make the wait the given number of seconds; for 10 that
        // is 200 rounds.
        for (int i = 0; i < seconds * 20; i++) {
            // Looks at a snapshot of the events from index from onward, so events from before an
            // action can't satisfy the wait.
            for (Map<?, ?> event : new ArrayList<>(events.subList(from, events.size()))) {
                if (type.equals(event.get("type"))) return event;
            }
            pass(50);
        }
        throw new AssertionError("no " + type + " event in " + events);
    }

    /** A GPS fix a second after the last one, once the session listens for fixes. */
    private void fix(double lat, double lng) {
        LocationManager manager = app.getSystemService(LocationManager.class);
        // Waits up to two seconds for a GPS location request, so no fix is simulated before the
        // session listens.
        for (int i = 0; i < 100 && shadowOf(manager).getLocationRequests("gps").isEmpty(); i++) pass(20);
        // Moving the looper clock by one second gives each fix a later elapsed time than the one
        // before.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        // Every fix has 5 m accuracy and a speed of 15 m/s.
        location.setAccuracy(5f);
        location.setSpeed(15f);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(manager).simulateLocation(location);
        // Lets the session handle the fix and send its events.
        pass(200);
    }

    @Test
    public void simulatedDriveSendsProgressThenArrives() {
        // 200 km/h is 200 / 3.6 = 55.6 m/s, the speed checked on each simulated event below.
        Map<?, ?> started = (Map<?, ?>) call("startNavigation", args("osrmJson", ROUTE, "routeVersion", 3,
                "simulate", true, "userSimulation", true, "speedKmh", 200.0, "startOffsetMeters", 700.0));
        assertEquals("started", started.get("type"));
        assertEquals(3, started.get("steps"));
        Map<?, ?> progress = await("progress", 0, 10);
        assertEquals(3, progress.get("routeVersion"));
        Map<?, ?> arrived = await("arrived", 0, 10);
        assertEquals(3, arrived.get("routeVersion"));
        // Only events whose fixSource is simulated are counted and speed-checked.
        int simulated = 0;
        for (Map<?, ?> event : events) {
            if (!"simulated".equals(event.get("fixSource"))) continue;
            simulated++;
            assertEquals(55.6, (Double) event.get("speed"), 0.1);
        }
        assertTrue(simulated > 0);
        // The service went to the foreground with a notification.
        assertTrue(shadowOf(service.get()).getLastForegroundNotification() != null);
    }

    @Test
    public void replacedRouteAnswersItsSummaryAndGuidesOnIt() {
        // With no session running, replaceRoute answers the cancelled error.
        assertEquals("error cancelled", call("replaceRoute", args("osrmJson", ROUTE, "routeVersion", 2)));
        // At 5 km/h the drive is still under way when the route is replaced.
        call("startNavigation", args("osrmJson", ROUTE, "routeVersion", 1, "simulate", true,
                "userSimulation", true, "speedKmh", 5.0, "startOffsetMeters", 300.0));
        Map<?, ?> replaced = (Map<?, ?>) call("replaceRoute", args("osrmJson", route(23.593), "routeVersion", 2));
        assertEquals("replaced", replaced.get("type"));
        assertEquals(2, replaced.get("routeVersion"));
        // Only events after the replacement count, so the progress found must carry route version
        // 2.
        int from = events.size();
        assertEquals(2, await("progress", from, 10).get("routeVersion"));
    }

    @Test
    public void stopEndsTheSessionAndTheService() {
        call("startNavigation", args("osrmJson", ROUTE, "simulate", true, "userSimulation", true));
        // stopNavigation answers success with a null result.
        assertNull(call("stopNavigation", args("keepProgress", false)));
        pass(1500);
        int after = events.size();
        pass(1500);
        // No event arrived in the second 1.5 s window; the message lists any that did.
        assertEquals(events.subList(after, events.size()).toString(), after, events.size());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void gpsFixOffTheRouteAsksForAWayBack() {
        call("startNavigation", args("osrmJson", ROUTE));
        fix(46.77, 23.590);
        fix(46.77, 23.5902);
        int from = events.size();
        // This fix is 0.001° of latitude north of the line the first two fixes follow, about 111 m
        // off it, which is why deviationMeters must exceed 100.
        fix(46.771, 23.5904);
        Map<?, ?> offRoute = await("offRoute", from, 10);
        assertEquals("deviation", offRoute.get("reason"));
        assertTrue((Double) offRoute.get("deviationMeters") > 100);
    }

    @Test
    public void gapInGpsFixesIsLostThenRestored() {
        call("startNavigation", args("osrmJson", ROUTE));
        fix(46.77, 23.590);
        // Sixteen seconds of looper time pass with no fix after the first one.
        ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals("signal_lost", await("gpsLost", 0, 10).get("reason"));
        int from = events.size();
        fix(46.77, 23.5902);
        await("gpsRestored", from, 10);
    }

    @Test
    public void malformedRouteAnswersStartFailed() {
        // Truncated JSON fails as start_failed, while an empty string is refused as bad_args
        // instead.
        assertEquals("error start_failed", call("startNavigation", args("osrmJson", "{\"routes\": [")));
        assertEquals("error bad_args", call("startNavigation", args("osrmJson", "")));
        // Neither failed start asked for the service, so pass never built it.
        assertNull(service);
    }

    @Test
    public void locationReadinessNamesWhatBlocksLocation() {
        // Each step changes one input and expects the answer that names it: no permission, coarse
        // only, both granted with location on, then location turned off.
        shadowOf(app).denyPermissions(FINE, COARSE);
        assertEquals("location_denied", call("locationReadiness", null));
        shadowOf(app).grantPermissions(COARSE);
        assertEquals("reduced_accuracy", call("locationReadiness", null));
        shadowOf(app).grantPermissions(FINE);
        assertNull(call("locationReadiness", null));
        shadowOf(app.getSystemService(LocationManager.class)).setLocationEnabled(false);
        assertEquals("location_services_off", call("locationReadiness", null));
    }

    @Test
    public void deviceBrandMatchesTheManufacturer() {
        // HONOR maps to the huawei brand, while a manufacturer with no mapping, here Google,
        // answers null.
        ShadowBuild.setManufacturer("HONOR");
        Map<?, ?> brand = (Map<?, ?>) call("deviceBrand", null);
        assertNotNull(brand);
        assertEquals("huawei", brand.get("brand"));
        ShadowBuild.setManufacturer("Google");
        assertNull(call("deviceBrand", null));
    }
}
