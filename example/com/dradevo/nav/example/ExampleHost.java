/*
 * Drives the plug-in's own channel from a script inside a Robolectric test and stands in for the
 * system's service handling. run attaches the plug-in, acknowledges and logs every call the
 * plug-in makes back to Dart, then for each line either invokes the named method with its JSON
 * object or advances the main looper by the given seconds. After each line, settle starts the
 * services the plug-in asked for and destroys one that stopped itself, and printNotification shows
 * the foreground notification.
 */
package com.dradevo.nav.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;

import com.dradevo.nav.NavForegroundService;
import com.dradevo.nav.RenvaLixPlugin;

import io.flutter.embedding.engine.dart.DartMessenger;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformViewRegistry;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

/**
 * Plays the Flutter engine and the Android system around the plug-in: attaches it, sends the
 * method calls of the script named by -Dscript (one "method {json arguments}" a line, or "wait
 * SECONDS" to let time pass), starts the services that the plug-in asks for, and prints every
 * reply, every call back to Dart and the guidance notification.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Controller of the single service instance; null until the first start request and again
     * after the service stops itself.
     */
    private ServiceController<NavForegroundService> service;
    /**
     * Incremented for every start command, so the first start gets 1, the next 2, and so on.
     */
    private int startId;

    @Test
    public void run() throws Exception {
        String script = System.getProperty("script", "");
        if (script.isEmpty()) {
            System.out.println("usage: -Dscript=FILE (see example/start-stop.script)");
            return;
        }
        DartMessenger engine = new DartMessenger();
        new RenvaLixPlugin().onAttachedToEngine(new FlutterPlugin.FlutterPluginBinding(
                app, engine, new PlatformViewRegistry(), name -> "flutter_assets/" + name));
        MethodChannel dart = new MethodChannel(engine.dart(), RenvaLixPlugin.CHANNEL);
        // Each call back to Dart is answered with success(null), so the plug-in never waits on
        // Dart.
        dart.setMethodCallHandler((call, result) -> {
            System.out.println("  plugin -> host: " + call.method + " " + call.arguments);
            result.success(null);
        });
        for (String line : Files.readAllLines(Paths.get(script), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            int space = line.indexOf(' ');
            String method = space < 0 ? line : line.substring(0, space);
            if (method.equals("wait")) {
                // Time passes on the main looper: a throttled update shows.
                System.out.println("> " + line);
                // Seconds may be fractional: "wait 1.5" idles the main looper for 1500 ms.
                ShadowLooper.idleMainLooper((long) (Double.parseDouble(line.substring(space + 1)) * 1000),
                        java.util.concurrent.TimeUnit.MILLISECONDS);
                settle();
                printNotification();
                continue;
            }
            // Arguments here must be a JSON object, converted into the maps and lists a channel
            // carries.
            Object args = space < 0 ? null : toJava(new JSONObject(line.substring(space + 1)));
            System.out.println("> " + method + (args == null ? "" : " " + args));
            dart.invokeMethod(method, args, PRINT_REPLY);
            settle();
            printNotification();
        }
    }

    /** Runs the main looper and starts or stops the service as the system would. */
    private void settle() {
        ShadowLooper.idleMainLooper();
        Intent intent;
        // Drains every started-service intent in order; the first creates the service, then each
        // one reaches onStartCommand with flags 0 and the next start id.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (service == null) {
                service = Robolectric.buildService(NavForegroundService.class, intent).create();
                System.out.println("  system: service created");
            }
            service.withIntent(intent).startCommand(0, ++startId);
            ShadowLooper.idleMainLooper();
        }
        // Checked after draining, so a stop in the same step destroys the service, and clearing it
        // lets a later start create a new one.
        if (service != null && shadowOf(service.get()).isStoppedBySelf()) {
            service.destroy();
            service = null;
            System.out.println("  system: service destroyed");
            ShadowLooper.idleMainLooper();
        }
    }

    private void printNotification() {
        // No service, or one whose foreground has stopped, prints "none"; otherwise the last
        // foreground notification is used.
        Notification shown = service == null ? null
                : shadowOf(service.get()).isForegroundStopped() ? null
                : shadowOf(service.get()).getLastForegroundNotification();
        if (shown == null) {
            System.out.println("  notification: none");
            return;
        }
        // When the notification manager holds a notification under the foreground id, that one is
        // printed instead, so a later notify under the same id shows.
        Notification current = shadowOf(app.getSystemService(android.app.NotificationManager.class))
                .getNotification(shadowOf(service.get()).getLastForegroundNotificationId());
        if (current != null) shown = current;
        System.out.println("  notification: " + shown.extras.getCharSequence(Notification.EXTRA_TITLE)
                + " | " + shown.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    /** Prints the reply to a call as the examples show it. */
    static final MethodChannel.Result PRINT_REPLY = new MethodChannel.Result() {
        @Override
        public void success(Object result) {
            System.out.println("  reply: success " + result);
        }

        @Override
        public void error(String code, String message, Object details) {
            System.out.println("  reply: error " + code + ": " + message);
        }

        @Override
        public void notImplemented() {
            System.out.println("  reply: not implemented");
        }
    };

    /** A script's JSON as the maps, lists and values that a Flutter channel carries. */
    static Object toJava(Object json) {
        // Objects become LinkedHashMaps in key-iteration order, arrays ArrayLists, JSONObject.NULL
        // null, recursively; e.g. {"a":[1,null]} becomes a map of "a" to [1, null].
        if (json instanceof JSONObject) {
            JSONObject object = (JSONObject) json;
            java.util.Map<String, Object> map = new java.util.LinkedHashMap<>();
            for (java.util.Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, toJava(object.opt(key)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            JSONArray array = (JSONArray) json;
            java.util.List<Object> list = new java.util.ArrayList<>();
            for (int i = 0; i < array.length(); i++) list.add(toJava(array.opt(i)));
            return list;
        }
        return json == JSONObject.NULL ? null : json;
    }
}
