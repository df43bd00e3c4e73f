package com.dradevo.nav.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;

import com.dradevo.nav.NavForegroundService;
import com.dradevo.nav.RenvaLixPlugin;

import io.flutter.embedding.engine.dart.DartMessenger;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformViewRegistry;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;

/**
 * Plays the Flutter engine, the Android system and the device's GPS around the plug-in for a
 * turn-by-turn drive. The script named by -Dscript holds one line per action:
 * <ul>
 * <li>{@code METHOD {json}}: a method call from Dart; a string argument "@FILE" is replaced by
 * that file's text (FILE relative to the script);</li>
 * <li>{@code wait SECONDS}: time passes, on the clock and in the session's threads;</li>
 * <li>{@code waitFor TYPE SECONDS}: time passes until the plug-in sends an event of that type;</li>
 * <li>{@code fix {"lat":..,"lng":..,"accuracy":..,"speed":..,"bearing":..}}: a GPS fix;</li>
 * <li>{@code permission grant|deny}: the location permissions; {@code manufacturer NAME}.</li>
 * </ul>
 * It prints every reply and every event that the plug-in sends (progress events shortened).
 * Fixes wait until the session listens for them; -Dfull=1 prints progress events whole.
 */
@RunWith(RobolectricTestRunner.class)
public class NavigationExample {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Object> events = new ArrayList<>();
    private ServiceController<NavForegroundService> service;
    private int startId;

    @Test
    public void run() throws Exception {
        String script = System.getProperty("script", "");
        if (script.isEmpty()) {
            System.out.println("usage: -Dscript=FILE (see example/drive-simulated.script)");
            return;
        }
        Path base = Paths.get(script).toAbsolutePath().getParent();
        DartMessenger engine = new DartMessenger();
        new RenvaLixPlugin().onAttachedToEngine(new FlutterPlugin.FlutterPluginBinding(
                app, engine, new PlatformViewRegistry(), name -> "flutter_assets/" + name));
        MethodChannel dart = new MethodChannel(engine.dart(), RenvaLixPlugin.CHANNEL);
        dart.setMethodCallHandler((call, result) -> {
            Map<?, ?> event = call.arguments instanceof Map ? (Map<?, ?>) call.arguments : null;
            if (event != null) events.add(event.get("type"));
            System.out.println("  event: " + (System.getProperty("full") != null ? call.arguments : shorten(event == null ? call.arguments : event)));
            result.success(null);
        });
        for (String line : Files.readAllLines(Paths.get(script), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            int space = line.indexOf(' ');
            String verb = space < 0 ? line : line.substring(0, space);
            String rest = space < 0 ? "" : line.substring(space + 1).trim();
            System.out.println("> " + line.replaceAll("\"@[^\"]*\"", "\"…\""));
            switch (verb) {
                case "wait":
                    pass(Double.parseDouble(rest));
                    break;
                case "waitFor": {
                    String[] parts = rest.split("\\s+");
                    int seen = events.size();
                    long until = System.nanoTime() + (long) (Double.parseDouble(parts[1]) * 1e9);
                    while (!events.subList(seen, events.size()).contains(parts[0]) && System.nanoTime() < until) {
                        pass(0.1);
                    }
                    if (!events.subList(seen, events.size()).contains(parts[0])) {
                        System.out.println("  (no " + parts[0] + " event)");
                    }
                    break;
                }
                case "fix":
                    feed(new JSONObject(rest));
                    pass(0.2);
                    break;
                case "permission":
                    if (rest.equals("grant")) {
                        shadowOf(app).grantPermissions("android.permission.ACCESS_FINE_LOCATION",
                                "android.permission.ACCESS_COARSE_LOCATION");
                    } else {
                        shadowOf(app).denyPermissions("android.permission.ACCESS_FINE_LOCATION",
                                "android.permission.ACCESS_COARSE_LOCATION");
                    }
                    break;
                case "manufacturer":
                    ShadowBuild.setManufacturer(rest);
                    break;
                default: {
                    Object args = rest.isEmpty() ? null : toJava(new JSONObject(rest), base);
                    dart.invokeMethod(verb, args, ExampleHost.PRINT_REPLY);
                    pass(0.5);
                }
            }
        }
    }

    /** Lets seconds pass: the clock moves on with real time, the main looper runs, services start. */
    private void pass(double seconds) throws InterruptedException {
        for (int i = 0; i < Math.max(1, Math.round(seconds * 10)); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            settle();
        }
    }

    /** Starts or stops the guidance service as the system would. */
    private void settle() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (service == null) {
                service = Robolectric.buildService(NavForegroundService.class, intent).create();
                System.out.println("  system: service created");
            }
            service.withIntent(intent).startCommand(0, ++startId);
            ShadowLooper.idleMainLooper();
        }
        if (service != null && shadowOf(service.get()).isStoppedBySelf()) {
            service.destroy();
            service = null;
            System.out.println("  system: service destroyed");
            ShadowLooper.idleMainLooper();
        }
    }

    /** Hands a GPS fix, stamped now, to the location manager's listeners. */
    private void feed(JSONObject fix) throws Exception {
        LocationManager manager = app.getSystemService(LocationManager.class);
        for (int i = 0; i < 50 && shadowOf(manager).getLocationRequests("gps").isEmpty(); i++) pass(0.1);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(fix.getDouble("lat"));
        location.setLongitude(fix.getDouble("lng"));
        location.setAccuracy((float) fix.optDouble("accuracy", 5));
        if (fix.has("speed")) location.setSpeed((float) fix.getDouble("speed"));
        if (fix.has("bearing")) location.setBearing((float) fix.getDouble("bearing"));
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(manager).simulateLocation(location);
    }

    /** A progress event shortened to its type, distances and route version. */
    private static Object shorten(Object event) {
        if (!(event instanceof Map) || !"progress".equals(((Map<?, ?>) event).get("type"))) return event;
        Map<?, ?> map = (Map<?, ?>) event;
        Map<String, Object> brief = new LinkedHashMap<>();
        for (String key : new String[]{"type", "distanceRemaining", "distanceToNextManeuver", "routeVersion"}) {
            if (map.containsKey(key)) brief.put(key, map.get(key));
        }
        return brief;
    }

    private static Object toJava(Object json, Path base) throws java.io.IOException {
        if (json instanceof JSONObject) {
            JSONObject object = (JSONObject) json;
            Map<String, Object> map = new LinkedHashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, toJava(object.opt(key), base));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            JSONArray array = (JSONArray) json;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) list.add(toJava(array.opt(i), base));
            return list;
        }
        if (json instanceof String && ((String) json).startsWith("@")) {
            return new String(Files.readAllBytes(base.resolve(((String) json).substring(1))), StandardCharsets.UTF_8);
        }
        return json == JSONObject.NULL ? null : json;
    }
}
