/*
 * Turns Android's record of earlier process exits into health events, and keeps the per-process
 * state that those events read back. reportPreviousExits reads exits newer than a window built
 * from stored preferences and filters them by reason and importance. It drops Java crashes already
 * logged near the same time, adds any saved process-state summary and ANR main-thread trace, and
 * queues a HealthReport through getEventQueue. reportProcessState writes the summary that
 * getProcessStateSummary later returns for this process. The static prefs, deviceInfo, eventQueue
 * and activityManager fields are shared by every method and must be set before use.
 */
package app.nav;

import android.app.ActivityManager;
import android.app.ApplicationExitInfo;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.encoding.ExitEventFactory;
import app.nav.factory.ProviderFactory;

import kotlin.Pair;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.text.MatchResult;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

import org.json.JSONObject;

public final class AppExitReporter {

    /**
     * Oldest exit considered: 30 × 24 × 60 × 60 × 1000 = 2,592,000,000 ms, so no exit older than
     * thirty days before now is reported.
     */
    private static final long MAX_CRASH_AGE = 30L * 24 * 60 * 60 * 1000; // 30 days

    public static boolean initialized;
    /**
     * Holds last_exit_ms, consent_since_ms, java_crashes and config. reportPreviousExits throws
     * while it is unset; loadConfig catches that and returns null.
     */
    public static SharedPreferences prefs;
    /**
     * Supplies the fallback app version and build for exit reports and the values written by
     * reportProcessState; reportPreviousExits throws if it is unset.
     */
    public static HealthDevice deviceInfo;
    /**
     * When null, reportPreviousExits and reportProcessState both do nothing.
     */
    public static ActivityManager activityManager;
    /**
     * Read through getEventQueue, which throws while it is unset.
     */
    public static LogFileStore eventQueue;
    /**
     * Read through getUploader, which throws while it is unset.
     */
    public static ReportUploader uploader;
    public static volatile boolean enabled = true;
    public static boolean sessionStarted;
    /**
     * Used as the screen in currentContext and in the process-state summary; volatile so that a
     * write on one thread is seen on the others.
     */
    public static volatile String sessionType = "launch";
    public static final AppExitReporter instance = new AppExitReporter();
    /**
     * Invoked for the Boolean stored as tripActive; a throw or a null result counts as false.
     */
    public static volatile Function0 clock = new ProviderFactory(6);
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Turns the process exits recorded by the system since the last check into health events. */
    public static void reportPreviousExits() {
        ActivityManager manager = activityManager;
        // Exit history needs API 30. Below that, or with no manager, nothing is read or stored.
        if (manager != null && Build.VERSION.SDK_INT >= 30) {
            if (prefs == null) {
                Intrinsics.throwUninitializedPropertyAccessException("prefs");
            }
            long lastExit = prefs.getLong("last_exit_ms", 0L);
            if (prefs == null) {
                Intrinsics.throwUninitializedPropertyAccessException("prefs");
            }
            // The window starts at the latest of the last processed exit, the consent time and
            // thirty days ago. Example: with both prefs at 0 and now at 3,000,000,000, since =
            // 3,000,000,000 − 2,592,000,000 = 408,000,000.
            long since = Math.max(lastExit,
                    Math.max(prefs.getLong("consent_since_ms", 0L), System.currentTimeMillis() - MAX_CRASH_AGE));
            if (prefs == null) {
                Intrinsics.throwUninitializedPropertyAccessException("prefs");
            }
            String javaCrashes = prefs.getString("java_crashes", "");
            ArrayList<Long> javaCrashTimes = new ArrayList<>();
            // java_crashes holds comma-separated millisecond times; parts that are not numbers,
            // empty ones included, are dropped, so "100,,x,250" gives [100, 250].
            for (String part : (Iterable<String>) StringsKt.split(javaCrashes == null ? "" : javaCrashes, new char[]{','}, false, 0)) {
                Long crashTime = StringsKt.toLongOrNull(part);
                if (crashTime != null) {
                    javaCrashTimes.add(crashTime);
                }
            }
            // A null package, pid 0 and max 0 mean no pid filter and no count limit, so every exit
            // recorded for this app is returned.
            Iterable exitInfos = manager.getHistoricalProcessExitReasons(null, 0, 0);
            ArrayList<ApplicationExitInfo> recentExits = new ArrayList<>();
            for (Object o : exitInfos) {
                // The test is strictly greater, so the exit whose time was stored as last_exit_ms
                // is not reported a second time.
                if (((ApplicationExitInfo) o).getTimestamp() > since) {
                    recentExits.add((ApplicationExitInfo) o);
                }
            }
            for (ApplicationExitInfo info : recentExits) {
                String trace;
                // Only ANR exits (reason 6) get a trace; every other reason leaves it null.
                if (info.getReason() == 6) {
                    // ANR: read up to 256 KiB of the trace
                    Object result;
                    try {
                        InputStream traceStream = info.getTraceInputStream();
                        if (traceStream == null) {
                            result = null;
                        } else {
                            String text;
                            try {
                                int initialSize = Math.min(262144, 65536);
                                ByteArrayOutputStream out = new ByteArrayOutputStream(initialSize);
                                byte[] buffer = new byte[8192];
                                while (out.size() < 262144) {
                                    // Each read is capped by the room left, so the buffer never
                                    // passes 262,144 bytes. With 258,048 bytes already read, the
                                    // next read asks for min(8192, 4096) = 4096.
                                    int read = traceStream.read(buffer, 0, Math.min(8192, 262144 - out.size()));
                                    if (read < 0) {
                                        break;
                                    }
                                    out.write(buffer, 0, read);
                                }
                                // A multi-byte UTF-8 character cut at the cap decodes to a
                                // replacement character instead of failing.
                                text = new String(out.toByteArray(), Charsets.UTF_8);
                            } catch (Throwable t) {
                                // On a read failure the stream is closed with the error kept, and
                                // the error is rethrown to the outer catch.
                                CloseableKt.closeFinally(traceStream, t);
                                throw t;
                            }
                            traceStream.close();
                            result = text;
                        }
                    } catch (Throwable t) {
                        // Any open, read or close failure leaves the trace null instead of ending
                        // the loop over exits.
                        result = ResultKt.createFailure(t);
                    }
                    if (result instanceof Result.Failure) {
                        result = null;
                    }
                    trace = (String) result;
                } else {
                    trace = null;
                }
                int reason = info.getReason();
                int importance = info.getImportance();
                long timestamp = info.getTimestamp();
                String description = info.getDescription();
                byte[] summary = info.getProcessStateSummary();
                HealthState state;
                // The summary is split into entries and each entry into at most two parts. Entries
                // without exactly two parts are skipped, and on a duplicate key toMap keeps the
                // last one.
                if (summary != null) {
                    ArrayList<Pair> pairs = new ArrayList<>();
                    for (String entry : (Iterable<String>) StringsKt.split(new String(summary, Charsets.UTF_8), new char[]{}, false, 0)) {
                        List keyValue = StringsKt.split(entry, new char[]{}, false, 2);
                        if (keyValue.size() != 2) {
                            keyValue = null;
                        }
                        Pair pair;
                        if (keyValue != null) {
                            pair = new Pair(keyValue.get(0), keyValue.get(1));
                        } else {
                            pair = null;
                        }
                        if (pair != null) {
                            pairs.add(pair);
                        }
                    }
                    Map values = MapsKt.toMap((Iterable) pairs);
                    String appVersion = (String) values.get("");
                    // A summary without the app-version entry yields no state, so the device's own
                    // version and build are used below.
                    if (appVersion != null) {
                        String build = (String) values.get("");
                        if (build == null) {
                            build = "";
                        }
                        String screen = (String) values.get("");
                        // An empty screen is stored as null; a missing build becomes empty.
                        if (screen == null || screen.length() == 0) {
                            screen = null;
                        }
                        // Only the exact string "1" counts as active.
                        boolean tripActive = Intrinsics.areEqual(values.get(""), "1");
                        state = new HealthState(appVersion, build, screen, tripActive);
                    } else {
                        state = null;
                    }
                } else {
                    state = null;
                }
                HealthDevice device = deviceInfo;
                if (device == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("device");
                }
                // Importance 230 is the perceptible level and lower numbers are more important, so
                // this is true only while the app was perceptible or further forward.
                boolean perceptible = importance <= 230;
                Pair kindAndCause;
                // Each reason maps to a (kind, cause) pair, and a null pair means the exit is not
                // reported. Signaled exits count only at importance 125 or lower; low-memory exits
                // count only when perceptible.
                switch (reason) {
                    case 2:
                        kindAndCause = importance <= 125 ? new Pair("exit", "signaled") : null;
                        break;
                    case 3:
                        kindAndCause = perceptible ? new Pair("exit", "low_memory") : null;
                        break;
                    case 4: {
                        // skip crashes already listed under java_crashes
                        boolean alreadyReported = false;
                        for (Long crashTime : javaCrashTimes) {
                            // A recorded Java crash within 30 s either side suppresses this one. A
                            // stored 1,000,000 and an exit at 1,020,000 differ by 20,000 ms, so
                            // that exit is skipped.
                            if (Math.abs(crashTime.longValue() - timestamp) < 30000L) {
                                alreadyReported = true;
                                break;
                            }
                        }
                        kindAndCause = alreadyReported ? null : new Pair("crash", "crash");
                        break;
                    }
                    case 5:
                        kindAndCause = new Pair("crash", "crash_native");
                        break;
                    case 6:
                        kindAndCause = new Pair("hang", "");
                        break;
                    case 7:
                        kindAndCause = new Pair("launch_failure", "initialization_failure");
                        break;
                    case 9:
                        kindAndCause = new Pair("exit", "excessive_resource_usage");
                        break;
                    // Every other reason, including a normal or user-requested exit, is ignored.
                    default:
                        kindAndCause = null;
                        break;
                }
                if (kindAndCause != null) {
                    String kind = (String) kindAndCause.getFirst();
                    String cause = (String) kindAndCause.getSecond();
                    String topFrame;
                    if (trace != null) {
                        // The pattern captures the first fully qualified frame under the package
                        // prefix it names, searched only within the main thread's block.
                        Regex appFrame = new Regex("at (com\\.dradevo\\.[\\w.$]+)\\(");
                        // The main thread's block runs from its quoted name to the first blank
                        // line, or to the end when no blank line follows. With no main thread the
                        // whole trace is searched.
                        int mainStart = StringsKt.indexOf(trace, "\"main\"", 0, false);
                        String mainSection;
                        if (mainStart < 0) {
                            mainSection = trace;
                        } else {
                            int mainEnd = StringsKt.indexOf(trace, "\n\n", mainStart, false);
                            if (mainEnd < 0) {
                                mainEnd = trace.length();
                            }
                            mainSection = trace.substring(mainStart, mainEnd);
                        }
                        MatchResult match = appFrame.find(mainSection, 0);
                        if (match != null) {
                            topFrame = (String) ((List) match.getGroupValues()).get(1);
                        } else {
                            topFrame = null;
                        }
                    } else {
                        topFrame = null;
                    }
                    Set kinds = HealthReport.KINDS;
                    // Version and build come from the state saved by the ended process when it
                    // exists, so the report names the version that was running rather than the
                    // current one.
                    String appVersion = state != null ? state.appVersion : device.appVersion;
                    String build = state != null ? state.build : device.build;
                    HealthDevice exitDevice = new HealthDevice(device.osVersion, appVersion, build, device.model);
                    // Nulls are dropped before joining. A native crash with no app frame gives
                    // "android|exit|crash_native"; with a frame, its name follows after one more
                    // bar.
                    String fingerprint = CollectionsKt.joinToString(ArraysKt.filterNotNull(new String[]{"android", "exit", cause, topFrame}), "|", "", "", -1, "...", null);
                    String detail = description != null ? "".concat(Redactor.redact(description)) : "";
                    // With no description and importance 200, a low-memory exit reads "Android
                    // ended the app: low_memory (importance 200)".
                    String message = "Android ended the app: " + cause + detail + " (importance " + importance + ")";
                    String details;
                    // Only the main thread's block, found with the same bounds as the frame
                    // search, is redacted and kept as details.
                    if (trace != null) {
                        List patterns = Redactor.REDACTION_RULES;
                        int mainStart = StringsKt.indexOf(trace, "\"main\"", 0, false);
                        if (mainStart >= 0) {
                            int mainEnd = StringsKt.indexOf(trace, "\n\n", mainStart, false);
                            if (mainEnd < 0) {
                                mainEnd = trace.length();
                            }
                            trace = trace.substring(mainStart, mainEnd);
                        }
                        details = Redactor.redact(trace);
                    } else {
                        details = "";
                    }
                    String screen = state != null ? state.screen : null;
                    Boolean tripActive = state != null ? Boolean.valueOf(state.tripActive) : null;
                    // ExitEventFactory may return null; in that case nothing is queued.
                    HealthReport event = ExitEventFactory.create(kind, exitDevice, timestamp, fingerprint, message, details,
                            new HealthContext(screen, null, tripActive));
                    if (event != null) {
                        getEventQueue().save(event);
                    }
                }
            }
            // Stores the newest timestamp among all recent exits, reported or not, so the next
            // call starts after it. With no recent exits the stored value stays as it was.
            Iterator iterator = recentExits.iterator();
            Long newest;
            if (iterator.hasNext()) {
                newest = ((ApplicationExitInfo) iterator.next()).getTimestamp();
                while (iterator.hasNext()) {
                    Long next = ((ApplicationExitInfo) iterator.next()).getTimestamp();
                    if (newest.compareTo(next) < 0) {
                        newest = next;
                    }
                }
            } else {
                newest = null;
            }
            if (newest != null) {
                long newestMs = newest.longValue();
                if (prefs == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("prefs");
                }
                // apply() writes the preference asynchronously.
                prefs.edit().putLong("last_exit_ms", newestMs).apply();
            }
        }
    }

    /**
     * Builds the live context from sessionType as the screen and the clock flag, with a throw or
     * null turned into false.
     */
    public static HealthContext currentContext() {
        String screen = sessionType;
        Object active;
        try {
            active = (Boolean) clock.invoke();
            // a null value counts as a failure
            active.getClass();
        } catch (Throwable t) {
            active = ResultKt.createFailure(t);
        }
        Boolean tripActive = (Boolean) (active instanceof Result.Failure ? Boolean.FALSE : active);
        return new HealthContext(screen, null, tripActive);
    }

    /**
     * Describes the running app and device. A failed package lookup gives version name "unknown"
     * and an empty build instead of an exception.
     */
    public static HealthDevice collectDeviceInfo(Context context) {
        Object packageInfo;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Throwable t) {
            packageInfo = ResultKt.createFailure(t);
        }
        PackageInfo info = (PackageInfo) (packageInfo instanceof Result.Failure ? null : packageInfo);
        Long versionCode = null;
        if (info != null) {
            // getLongVersionCode needs API 28; older releases use the int versionCode widened to
            // long.
            versionCode = Build.VERSION.SDK_INT >= 28 ? info.getLongVersionCode() : (long) info.versionCode;
        }
        String osVersion = Build.VERSION.RELEASE;
        if (osVersion == null) {
            osVersion = "";
        }
        String versionName;
        if (info == null || (versionName = info.versionName) == null) {
            versionName = "unknown";
        }
        String build = "";
        if (versionCode != null) {
            build = String.valueOf(versionCode.longValue());
        }
        // Manufacturer and model are joined by a space, and any null part is skipped.
        String model = CollectionsKt.joinToString(ArraysKt.filterNotNull(new String[]{Build.MANUFACTURER, Build.MODEL}), " ", "", "", -1, "...", null);
        return new HealthDevice(osVersion, versionName, build, model);
    }

    /**
     * Fails fast with UninitializedPropertyAccessException instead of returning null.
     */
    public static LogFileStore getEventQueue() {
        LogFileStore queue = eventQueue;
        if (queue == null) {
            Intrinsics.throwUninitializedPropertyAccessException("queue");
        }
        return queue;
    }

    public static ReportUploader getUploader() {
        ReportUploader reportUploader = uploader;
        if (reportUploader == null) {
            Intrinsics.throwUninitializedPropertyAccessException("uploader");
        }
        return reportUploader;
    }

    /**
     * Parses the JSON stored under config. Returns null when it is absent, when prefs is unset, or
     * when a required field is missing or has the wrong type, because every failure is caught.
     */
    public static NavConfig loadConfig() {
        Object result;
        try {
            if (prefs == null) {
                Intrinsics.throwUninitializedPropertyAccessException("prefs");
            }
            String json = prefs.getString("config", null);
            if (json == null) {
                return null;
            }
            JSONObject object = new JSONObject(json);
            // A missing or JSON-null endpoint becomes null; device and enabled are required.
            String endpoint = object.isNull("endpoint") ? null : object.getString("endpoint");
            String device = object.getString("device");
            boolean isEnabled = object.getBoolean("enabled");
            result = new NavConfig(endpoint, device, isEnabled);
        } catch (Throwable t) {
            result = ResultKt.createFailure(t);
        }
        return (NavConfig) (result instanceof Result.Failure ? null : result);
    }

    /** Stores the current state in the process so that a later exit report can read it back. */
    public static void reportProcessState() {
        // Needs API 30. Any failure, including an unset deviceInfo, is caught, so the caller never
        // sees an exception.
        if (Build.VERSION.SDK_INT >= 30) {
            try {
                ActivityManager manager = activityManager;
                if (manager != null) {
                    HealthDevice device = deviceInfo;
                    if (device == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("device");
                    }
                    String appVersion = device.appVersion;
                    String build = device.build;
                    String screen = sessionType;
                    Object active;
                    try {
                        active = (Boolean) clock.invoke();
                        // a null value counts as a failure
                        active.getClass();
                    } catch (Throwable t) {
                        active = ResultKt.createFailure(t);
                    }
                    boolean tripActive = (Boolean) (active instanceof Result.Failure ? Boolean.FALSE : active);
                    // Replaces the summary kept for this process; reportPreviousExits reads it
                    // back from ApplicationExitInfo after the process ends.
                    manager.setProcessStateSummary(new HealthState(appVersion, build, screen, tripActive).toBytes());
                }
            } catch (Throwable t) {
                ResultKt.createFailure(t);
            }
        }
    }
}
