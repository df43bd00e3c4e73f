package com.dradevo.nav;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;

import java.io.File;

import app.core.ActionDispatcher;
import app.nav.ActivityLifecycleObserver;
import app.nav.AppExitReporter;
import app.nav.CrashReportingHandler;
import app.nav.LogFileStore;
import app.nav.NavConfig;
import app.nav.PluginSupplier;
import app.nav.ReportUploader;
import app.nav.TaggedTask;
import app.nav.factory.ProviderFactory;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The plug-in's health and crash reports: sets up {@link AppExitReporter} once per process, installs
 * the crash handler and the activity observer, and answers the host's report calls.
 */
public final class HealthReporting {
    /** The preferences that AppExitReporter reads: config, consent_since_ms, last_exit_ms, java_crashes. */
    public static final String PREFS = "tafi_nav_health";
    /** Where LogFileStore keeps the reports, under the app's files folder. */
    public static final String FOLDER = "health_reports";

    /** The application whose activity starts enqueue an upload. */
    private static Application observed;

    private HealthReporting() {
    }

    /**
     * At the first attach in a process: the reporter's preferences, device, activity manager, store
     * and uploader (plain http to local hosts only in a debuggable app), the configured endpoint,
     * the uncaught-exception handler before any earlier one, the process state summary, and, on the
     * uploader's thread, the exits since the last run, then an upload.
     */
    public static void attach(Context context, RenvaLixPlugin plugin) {
        if (AppExitReporter.initialized) return;
        AppExitReporter.initialized = true;
        AppExitReporter.prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        AppExitReporter.deviceInfo = AppExitReporter.collectDeviceInfo(context);
        AppExitReporter.activityManager = context.getSystemService(ActivityManager.class);
        AppExitReporter.clock = new PluginSupplier(plugin, 0);
        LogFileStore store = new LogFileStore(new File(context.getFilesDir(), FOLDER));
        AppExitReporter.eventQueue = store;
        boolean debuggable = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        ReportUploader uploader = new ReportUploader(store, debuggable);
        AppExitReporter.uploader = uploader;
        NavConfig config = AppExitReporter.loadConfig();
        if (config != null) AppExitReporter.enabled = config.enabled;
        uploader.pending = config;
        Thread.setDefaultUncaughtExceptionHandler(new CrashReportingHandler(Thread.getDefaultUncaughtExceptionHandler(),
                new ActionDispatcher(1, AppExitReporter.instance, AppExitReporter.class, "recordCrash",
                        "recordCrash(Ljava/lang/Throwable;)V", 0, 0, 4)));
        AppExitReporter.reportProcessState();
        uploader.executor.execute(() -> {
            if (AppExitReporter.enabled) AppExitReporter.reportPreviousExits();
        });
        new ProviderFactory(7).get();
    }

    /** Each start of an activity of the app enqueues an upload (once per application). */
    public static void attachActivity(Activity activity) {
        Application application = activity.getApplication();
        if (application == observed) return;
        observed = application;
        application.registerActivityLifecycleCallbacks(new ActivityLifecycleObserver(new ProviderFactory(7)));
    }

    /** healthConfigure and healthDebugCrash. */
    public static void onMethodCall(RenvaLixPlugin plugin, MethodCall call, MethodChannel.Result result) {
        if (call.method.equals("healthDebugCrash")) {
            // Thrown from the main loop, outside this call, as a real crash would be.
            result.success(null);
            plugin.main.post(new TaggedTask(4, call));
            return;
        }
        Object endpoint = call.argument("endpoint");
        Object device = call.argument("device");
        Object enabled = call.argument("enabled");
        if ((endpoint != null && !(endpoint instanceof String)) || !(device instanceof String)
                || !(enabled instanceof Boolean)) {
            result.error("bad_args", "healthConfigure takes endpoint (a URL or null), device and enabled", null);
            return;
        }
        boolean on = (Boolean) enabled;
        NavConfig before = AppExitReporter.loadConfig();
        SharedPreferences.Editor edit = AppExitReporter.prefs.edit();
        try {
            edit.putString("config", new JSONObject().put("endpoint", endpoint == null ? JSONObject.NULL : endpoint)
                    .put("device", device).put("enabled", on).toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        // Exits from before the reports were turned on are not reported.
        if (on && (before == null || !before.enabled)) {
            edit.putLong("consent_since_ms", System.currentTimeMillis());
        }
        edit.commit();
        AppExitReporter.enabled = on;
        AppExitReporter.getUploader().pending = AppExitReporter.loadConfig();
        if (on) new ProviderFactory(7).get();
        result.success(null);
    }
}
