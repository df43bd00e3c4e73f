/*
 * Runs a scripted health-report scenario under Robolectric, with a loopback HTTP server answering
 * the plug-in's uploads. run starts the server, and play attaches the plug-in to an engine
 * messenger and a created activity, then walks the script one line at a time. Channel lines go to
 * the plug-in and are followed by settle, so main-thread work, and any crash in it, appears before
 * the next line. The server thread and the awaitRequests action share the answers queue and the
 * requests counter, which is guarded by the served monitor.
 */
package com.dradevo.nav.example;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;

import app.nav.AppExitReporter;

import com.dradevo.nav.HealthReporting;
import com.dradevo.nav.RenvaLixPlugin;
import com.sun.net.httpserver.HttpServer;

import io.flutter.embedding.engine.dart.DartMessenger;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;
import io.flutter.plugin.platform.PlatformViewRegistry;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * Plays the Android system, the Flutter engine and a report server around the plug-in's health
 * reports. Runs the script named by -Dscript: "method {json arguments}" lines are channel calls
 * ("${server}" stands for the server's address); "@" lines are host actions: "@serverAnswers
 * 503 200 ..." (the statuses for the next requests, then 200), "@activityStart", "@awaitRequests N"
 * and "@reports" (the reports stored on the device).
 */
@RunWith(RobolectricTestRunner.class)
public class HealthExample {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ConcurrentLinkedQueue<Integer> answers = new ConcurrentLinkedQueue<>();
    /**
     * Monitor for requests: the server handler bumps the counter and calls notifyAll under it, and
     * awaitRequests waits on it.
     */
    private final Object served = new Object();
    /**
     * Number of requests answered so far; it is only read or written while holding served.
     */
    private int requests;
    private ActivityController<Activity> activity;

    @Test
    public void run() throws Exception {
        // With no -Dscript the test prints usage and returns, passing without running anything.
        String script = System.getProperty("script", "");
        if (script.isEmpty()) {
            System.out.println("usage: -Dscript=FILE (see example/health.script)");
            return;
        }
        // Port 0 lets the system pick a free port, and a backlog of 0 means the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] body;
            try (InputStream in = exchange.getRequestBody()) {
                body = in.readAllBytes();
            }
            // An empty queue means 200, so "@serverAnswers 503 500" answers 503, then 500, then
            // 200 for every later request.
            Integer next = answers.poll();
            int status = next == null ? 200 : next;
            System.out.println("  server: " + exchange.getRequestMethod() + " " + exchange.getRequestURI()
                    + " X-Wayline-Device: " + exchange.getRequestHeaders().getFirst("X-Wayline-Device")
                    + " -> " + status + (status == 503 ? " (Retry-After: 1)" : ""));
            System.out.println("  server: body " + new String(body, StandardCharsets.UTF_8));
            // Only a 503 carries Retry-After, with a value of 1.
            if (status == 503) exchange.getResponseHeaders().set("Retry-After", "1");
            // A length of -1 sends no response body.
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
            // The count rises only after the exchange is closed, so a waiter wakes once the answer
            // has actually gone out.
            synchronized (served) {
                requests++;
                served.notifyAll();
            }
        });
        server.start();
        String address = "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
        try {
            play(script, address);
        } finally {
            // In finally, so the server stops at once even when the script throws.
            server.stop(0);
        }
    }

    private void play(String script, String address) throws Exception {
        // A debug build: the uploader may post plain http to a host on this machine.
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        // Android's own handler, which ends the process after a crash.
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> System.out.println(
                "  system: the app's process ends here after " + error + " (the example carries on in it)"));
        DartMessenger engine = new DartMessenger();
        RenvaLixPlugin plugin = new RenvaLixPlugin();
        // Asset names resolve under flutter_assets/.
        plugin.onAttachedToEngine(new FlutterPlugin.FlutterPluginBinding(
                app, engine, new PlatformViewRegistry(), name -> "flutter_assets/" + name));
        activity = Robolectric.buildActivity(Activity.class).create();
        // The binding hands the plug-in the created activity, with no lifecycle and no permission
        // callbacks.
        plugin.onAttachedToActivity(binding(activity.get()));
        MethodChannel dart = new MethodChannel(engine.dart(), RenvaLixPlugin.CHANNEL);
        // Each line is trimmed, and blank lines and # lines are skipped; ${server} is replaced in
        // the echo and in JSON arguments, but host actions are split from the unreplaced line.
        for (String line : Files.readAllLines(Paths.get(script), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line.replace("${server}", address));
            if (line.startsWith("@")) {
                hostAction(line.substring(1).split("\\s+"));
                continue;
            }
            // The first space separates the method from its JSON. "upload {"url":"${server}"}"
            // becomes method upload with a map whose url is the server address, while a line with
            // no space passes null arguments.
            int space = line.indexOf(' ');
            String method = space < 0 ? line : line.substring(0, space);
            Object args = space < 0 ? null : toMap(new JSONObject(line.substring(space + 1).replace("${server}", address)));
            dart.invokeMethod(method, args, ExampleHost.PRINT_REPLY);
            // Runs main-thread work posted by the call before the next line is read.
            settle();
        }
    }

    private void hostAction(String[] words) throws Exception {
        switch (words[0]) {
            case "serverAnswers":
                // Appends to the queue, so several @serverAnswers lines queue up in order; a word
                // that is not a number throws.
                for (int i = 1; i < words.length; i++) answers.add(Integer.parseInt(words[i]));
                break;
            case "activityStart":
                System.out.println("  system: the activity starts (and goes to the background again)");
                activity.start().resume();
                // The activity ends in the background, after passing through the foreground.
                activity.pause().stop();
                break;
            case "awaitRequests": {
                int wanted = Integer.parseInt(words[1]);
                // The wait is bounded at 10 seconds; if fewer requests arrive, the count is
                // printed anyway and the script goes on.
                long until = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
                synchronized (served) {
                    while (requests < wanted && System.nanoTime() < until) {
                        // The loop guards against early wakeups, and the timeout is at least 1 ms
                        // because wait(0) would wait with no limit.
                        served.wait(Math.max(1, TimeUnit.NANOSECONDS.toMillis(until - System.nanoTime())));
                    }
                    System.out.println("  server: " + requests + " request(s) answered");
                }
                // What the uploader does after the last answer (deleting the accepted reports) ends first.
                AppExitReporter.getUploader().executor.submit(() -> { }).get();
                break;
            }
            case "reports": {
                // listFiles gives null when the folder does not exist, which is counted as 0
                // reports.
                File[] files = new File(app.getFilesDir(), HealthReporting.FOLDER).listFiles();
                int count = files == null ? 0 : files.length;
                System.out.println("  device: " + count + " stored report(s)");
                if (files != null) {
                    for (File file : files) {
                        // Each stored file is parsed as JSON; a report missing kind, signature or
                        // summary makes getString throw.
                        JSONObject report = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
                        System.out.println("    " + report.getString("kind") + " " + report.getString("signature")
                                + " | " + report.getString("summary"));
                    }
                }
                break;
            }
            default:
                // An unknown action only prints a note, and the script carries on.
                System.out.println("  unknown host action");
        }
    }

    /** Runs the main loop; a crash there goes to the uncaught-exception handler, as on Android. */
    private static void settle() {
        try {
            ShadowLooper.idleMainLooper();
        } catch (RuntimeException error) {
            System.out.println("  system: uncaught on the main thread: " + error);
            // Passes the error to the handler installed in play, on the main looper's thread, so
            // the script keeps going after a main-thread crash.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Looper.getMainLooper().getThread(), error);
        }
    }

    private static ActivityPluginBinding binding(Activity host) {
        return new ActivityPluginBinding() {
            @Override
            public Activity getActivity() {
                return host;
            }

            @Override
            public Lifecycle getLifecycle() {
                return null;
            }

            @Override
            public void addRequestPermissionsResultListener(PluginRegistry.RequestPermissionsResultListener listener) {
            }
        };
    }

    /**
     * Converts only the top level: JSONObject.NULL becomes null, while nested objects and arrays
     * stay as org.json types, in the order the keys iterator gives.
     */
    private static Map<String, Object> toMap(JSONObject object) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = object.opt(key);
            map.put(key, value == JSONObject.NULL ? null : value);
        }
        return map;
    }
}
