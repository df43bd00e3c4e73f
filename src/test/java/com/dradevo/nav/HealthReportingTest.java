/*
 * Drives crash and health reporting end to end under Robolectric. The plug-in is attached to a
 * Flutter engine and configured through its method channel. Crashes on threads, the debug crash
 * call, activity starts and earlier process exits then produce JSON reports in the app's files
 * folder, entries in the reporting preferences and uploads. A loopback HttpServer records each
 * upload's device header and body and answers with the statuses queued in answers, or 200 when the
 * queue is empty. Static state in AppExitReporter and SummaryShadow is reset in setUp, and
 * settleUploads waits on the uploader's executor before results are read.
 */
package com.dradevo.nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ApplicationExitInfo;
import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;

import androidx.lifecycle.Lifecycle;

import app.nav.AppExitReporter;
import app.nav.NavConfig;

import com.sun.net.httpserver.HttpServer;

import io.flutter.embedding.engine.dart.DartMessenger;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;
import io.flutter.plugin.platform.PlatformViewRegistry;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowLooper;

/** Health and crash reports, driven through the plug-in's attach, its channel and the activity. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HealthReportingTest.SummaryShadow.class)
public class HealthReportingTest {
    /** Keeps the process state summary the app hands to the system. */
    @Implements(ActivityManager.class)
    public static class SummaryShadow extends ShadowActivityManager {
        /**
         * Static so the test can read it after the app's call; it holds the last summary passed to
         * setProcessStateSummary and is reset to null before each test.
         */
        static byte[] summary;

        @Implementation
        protected void setProcessStateSummary(byte[] state) {
            // Keeps the bytes as given and replaces any earlier summary.
            summary = state;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Synchronized because the default handler adds to it on the crashing thread.
     */
    private final List<Throwable> handedOn = Collections.synchronizedList(new ArrayList<>());
    private final List<String> replies = new ArrayList<>();
    /**
     * Statuses the server hands out in order, one per request; a concurrent queue because the
     * server's handler thread polls it.
     */
    private final ConcurrentLinkedQueue<Integer> answers = new ConcurrentLinkedQueue<>();
    /**
     * Each request as its X-Wayline-Device header value, a space, then the UTF-8 body.
     */
    private final List<String> received = Collections.synchronizedList(new ArrayList<>());
    private HttpServer server;
    private String endpoint;
    private RenvaLixPlugin plugin;
    private MethodChannel dart;

    @Before
    public void setUp() throws Exception {
        // AppExitReporter's flags are static and outlive a test, so each test starts from
        // initialized false and enabled true.
        AppExitReporter.initialized = false;
        AppExitReporter.enabled = true;
        SummaryShadow.summary = null;
        // Every test runs with FLAG_DEBUGGABLE set on the application's info.
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        // Errors passed on to the default handler land in handedOn instead of ending the test run.
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> handedOn.add(error));
        // Port 0 lets the system pick a free port on the loopback address; a backlog of 0 means
        // the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = exchange.getRequestBody().readAllBytes();
            received.add(exchange.getRequestHeaders().getFirst("X-Wayline-Device") + " "
                    + new String(body, StandardCharsets.UTF_8));
            Integer status = answers.poll();
            // Only a 503 carries Retry-After of one second, the delay
            // aRefusedUploadIsSentAgainLater waits out.
            if (status != null && status == 503) exchange.getResponseHeaders().set("Retry-After", "1");
            // A length of -1 sends no body.
            exchange.sendResponseHeaders(status == null ? 200 : status, -1);
            exchange.close();
        });
        server.start();
        // The context at / accepts any path, so the /reports suffix reaches the same handler.
        endpoint = "http://127.0.0.1:" + server.getAddress().getPort() + "/reports";
    }

    @After
    public void tearDown() {
        // Removes the handler set in setUp so no later code hands errors into this test's list;
        // the server stops without any delay.
        Thread.setDefaultUncaughtExceptionHandler(null);
        server.stop(0);
    }

    private void attach() throws Exception {
        // A fresh engine for each attach; dart is the Dart end of the plug-in's channel on it.
        DartMessenger engine = new DartMessenger();
        plugin = new RenvaLixPlugin();
        plugin.onAttachedToEngine(new FlutterPlugin.FlutterPluginBinding(
                app, engine, new PlatformViewRegistry(), name -> name));
        dart = new MethodChannel(engine.dart(), RenvaLixPlugin.CHANNEL);
        // Waits for any work the attach put on the uploader's executor before the test inspects
        // storage or the server.
        settleUploads();
    }

    private void call(String method, Object... keysAndValues) {
        Map<String, Object> args = new LinkedHashMap<>();
        // Arguments come in as key, value pairs; an odd count throws on the missing value of the
        // last key.
        for (int i = 0; i < keysAndValues.length; i += 2) args.put((String) keysAndValues[i], keysAndValues[i + 1]);
        // Each reply is recorded as ok, the error code or none, in the order results arrive.
        dart.invokeMethod(method, args, new MethodChannel.Result() {
            public void success(Object result) { replies.add("ok"); }
            public void error(String code, String message, Object details) { replies.add(code); }
            public void notImplemented() { replies.add("none"); }
        });
    }

    private void configure(boolean enabled) throws Exception {
        // Sends the endpoint, a fixed device id and the consent flag, then waits for uploads the
        // change may start.
        call("healthConfigure", "endpoint", endpoint, "device", "test-device-000001", "enabled", enabled);
        settleUploads();
    }

    private static void settleUploads() throws Exception {
        // Blocks until an empty task submitted to the uploader's executor has run, which the tests
        // treat as the point where earlier upload work is done.
        AppExitReporter.getUploader().executor.submit(() -> { }).get();
    }

    private static void crashOnAThread(Throwable error) throws Exception {
        Thread thread = new Thread(() -> {
            // A RuntimeException is thrown as is and anything else is wrapped, so the handler sees
            // the very object the test passed in.
            throw error instanceof RuntimeException ? (RuntimeException) error : new RuntimeException(error);
        });
        thread.start();
        // The uncaught handler runs on the crashing thread before it ends, so once join returns
        // the crash has been handled and stored.
        thread.join();
    }

    private List<JSONObject> stored() throws Exception {
        // listFiles gives null while the folder does not exist yet, which counts as no reports.
        File[] files = new File(app.getFilesDir(), HealthReporting.FOLDER).listFiles();
        List<JSONObject> reports = new ArrayList<>();
        if (files != null) {
            for (File file : files) reports.add(new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)));
        }
        return reports;
    }

    private SharedPreferences prefs() {
        return app.getSharedPreferences(HealthReporting.PREFS, 0);
    }

    private void startActivity() {
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).create();
        plugin.onAttachedToActivity(new ActivityPluginBinding() {
            public Activity getActivity() { return activity.get(); }
            public Lifecycle getLifecycle() { return null; }
            public void addRequestPermissionsResultListener(PluginRegistry.RequestPermissionsResultListener l) { }
        });
        activity.start();
    }

    @Test
    public void anUncaughtExceptionIsStoredRedactedThenHandedOn() throws Exception {
        attach();
        // The wrapper's cause carries an e-mail address and a decimal number for the redaction to
        // remove.
        RuntimeException error = new RuntimeException("wrapped",
                new IllegalArgumentException("no route for driver@example.com at 44.43251"));
        crashOnAThread(error);

        List<JSONObject> reports = stored();
        assertEquals(1, reports.size());
        JSONObject report = reports.get(0);
        assertEquals("crash", report.getString("kind"));
        // The summary is the cause's class and message, with the address replaced by ‹email› and
        // 44.43251 by #.#.
        assertEquals("java.lang.IllegalArgumentException: no route for \u2039email\u203a at #.#", report.getString("summary"));
        // The signature is android|java|exception class|, then a frame from com.dradevo.nav, here
        // the test's own thread lambda.
        assertTrue(report.getString("signature").startsWith("android|java|java.lang.IllegalArgumentException|com.dradevo.nav."));
        // java_crashes holds the stored crash's ts as text, the value previousExitsAreReported
        // sets by hand to mark an exit already reported.
        assertEquals(String.valueOf(report.getLong("ts")), prefs().getString("java_crashes", null));
        // The original error, not a copy, is passed on to the default handler exactly once.
        assertEquals(Collections.singletonList(error), handedOn);
    }

    @Test
    public void theDebugCrashCallThrowsOnTheMainThread() throws Exception {
        attach();
        // The call is answered ok at once; the exception is posted to the main looper and only
        // surfaces when the test idles it.
        call("healthDebugCrash", "kind", "test");
        assertEquals(Collections.singletonList("ok"), replies);
        IllegalStateException thrown = assertThrows(IllegalStateException.class, ShadowLooper::idleMainLooper);
        assertEquals("Debug crash (healthDebugCrash test)", thrown.getMessage());
    }

    @Test
    public void theHostsSettingsAreStoredWhereTheReporterReadsThem() throws Exception {
        attach();
        configure(true);
        // Configuring hands the uploader a pending NavConfig of endpoint, device id and enabled
        // flag.
        assertEquals(new NavConfig(endpoint, "test-device-000001", true), AppExitReporter.getUploader().pending);
        JSONObject config = new JSONObject(prefs().getString("config", "{}"));
        assertEquals(endpoint, config.getString("endpoint"));
        // Enabling also records a positive consent_since_ms.
        assertTrue(prefs().getLong("consent_since_ms", 0L) > 0L);

        configure(false);
        // With reporting off, a crash leaves nothing stored.
        crashOnAThread(new IllegalStateException("not recorded"));
        assertEquals(0, stored().size());

        // Without a device id the call is refused with bad_args, after the two ok replies from the
        // configure calls.
        call("healthConfigure", "endpoint", endpoint, "enabled", true);
        assertEquals(List.of("ok", "ok", "bad_args"), replies);
    }

    @Test
    public void anActivityStartUploadsTheStoredReports() throws Exception {
        attach();
        configure(true);
        crashOnAThread(new IllegalStateException("stored"));
        // The crash is stored under an id, and configuring alone sends nothing, so received stays
        // empty until an activity starts.
        String id = stored().get(0).getString("id");
        assertEquals(0, received.size());

        startActivity();
        settleUploads();
        assertEquals(1, received.size());
        String request = received.get(0);
        // The request starts with the device id from the header; the JSON body follows the first
        // space.
        assertTrue(request.startsWith("test-device-000001 "));
        JSONObject body = new JSONObject(request.substring(request.indexOf(' ') + 1));
        // The body is an object whose reports array holds the stored report under the same id.
        assertEquals(id, body.getJSONArray("reports").getJSONObject(0).getString("id"));
        // A 200 reply deletes the uploaded report from storage.
        assertEquals(0, stored().size());
    }

    @Test
    public void aRefusedUploadIsSentAgainLater() throws Exception {
        // Only the first request gets 503 with Retry-After 1; every later one gets 200.
        answers.add(503);
        attach();
        configure(true);
        crashOnAThread(new IllegalStateException("refused once"));
        startActivity();
        settleUploads();
        assertEquals(1, received.size());
        // The refused report stays on disk after one attempt.
        assertEquals(1, stored().size());

        // Waits up to 5 s of real time for the second request, which nothing in the test triggers.
        long until = System.currentTimeMillis() + 5000;
        while (received.size() < 2 && System.currentTimeMillis() < until) Thread.sleep(20);
        settleUploads();
        assertEquals(2, received.size());
        // The retry repeats the same device header and body.
        assertEquals(received.get(0), received.get(1));
        assertEquals(0, stored().size());
    }

    @Test
    public void previousExitsAreReportedOnceAndTheStateSummaryIsWritten() throws Exception {
        long now = System.currentTimeMillis();
        ActivityManager manager = app.getSystemService(ActivityManager.class);
        ShadowActivityManager exits = shadowOf(manager);
        // A crash a minute ago that the crash handler never recorded is reported with its own
        // timestamp.
        exits.addApplicationExitInfo(ShadowActivityManager.ApplicationExitInfoBuilder.newBuilder()
                .setReason(ApplicationExitInfo.REASON_CRASH).setTimestamp(now - 60000).setImportance(100).build());
        // Already reported by the crash handler before the process ended.
        exits.addApplicationExitInfo(ShadowActivityManager.ApplicationExitInfoBuilder.newBuilder()
                .setReason(ApplicationExitInfo.REASON_CRASH).setTimestamp(now - 3000).setImportance(100).build());
        // 3010 ms ago is 10 ms before the second crash exit at 3000 ms ago, close enough for that
        // exit to be skipped.
        prefs().edit().putString("java_crashes", String.valueOf(now - 3010)).commit();
        // Low memory while in the background is not worth a report.
        exits.addApplicationExitInfo(ShadowActivityManager.ApplicationExitInfoBuilder.newBuilder()
                .setReason(ApplicationExitInfo.REASON_LOW_MEMORY).setTimestamp(now - 2000).setImportance(400).build());
        // Two thread dumps separated by a blank line: only the main thread's block reaches the
        // hang stack, and the signature ends at its first app frame, Guidance.tick, past
        // Looper.loop.
        String trace = "\"main\" prio=5\n  at android.os.Looper.loop(Looper.java:1)\n"
                + "  at com.dradevo.nav.Guidance.tick(Guidance.java:1)\n\n\"worker\"\n  at com.dradevo.nav.Other.run(Other.java:1)\n";
        // A foreground ANR one second ago, carrying the trace above.
        exits.addApplicationExitInfo(ShadowActivityManager.ApplicationExitInfoBuilder.newBuilder()
                .setReason(ApplicationExitInfo.REASON_ANR).setTimestamp(now - 1000).setImportance(100)
                .setTraceInputStream(new ByteArrayInputStream(trace.getBytes(StandardCharsets.UTF_8))).build());

        attach();
        Map<String, JSONObject> byKind = new LinkedHashMap<>();
        for (JSONObject report : stored()) byKind.put(report.getString("kind"), report);
        // Two reports: the minute-old crash and the hang; the matched crash and the background
        // low-memory exit give none.
        assertEquals(2, stored().size());
        assertEquals(now - 60000, byKind.get("crash").getLong("ts"));
        JSONObject hang = byKind.get("hang");
        assertTrue(hang.getString("signature").endsWith("|com.dradevo.nav.Guidance.tick"));
        assertTrue(hang.getString("stack").contains("Guidance.tick"));
        assertTrue(!hang.getString("stack").contains("Other.run"));
        // last_exit_ms holds the newest exit's time, the ANR's now - 1000.
        assertEquals(now - 1000, prefs().getLong("last_exit_ms", 0L));

        // Checking again stores nothing more, so each exit is reported once.
        AppExitReporter.reportPreviousExits();
        assertEquals(2, stored().size());

        String device = AppExitReporter.deviceInfo.appVersion + ";b=" + AppExitReporter.deviceInfo.build;
        // The summary is v=, the app version, ;b=, the build, then ;t=0;s=launch, as UTF-8 bytes.
        assertEquals("v=" + device + ";t=0;s=launch", new String(SummaryShadow.summary, StandardCharsets.UTF_8));
    }
}
