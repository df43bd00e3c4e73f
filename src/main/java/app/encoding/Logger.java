/*
 * Wraps android.util.Log so each write first shortens the tag on older Android releases and then
 * must pass isLoggable for its level (3 debug, 4 info, 5 warn, 6 error, matching the Log
 * constants). The level queries that take no tag check the fixed TAG instead of a caller's tag.
 */
package app.encoding;

import android.os.Build;
import android.util.Log;

public abstract class Logger {
    private static final String TAG = "CXCP";
    /**
     * Shared threshold for all callers: levels at or above it are always logged, and levels below
     * it defer to the platform's per-tag setting.
     */
    public static int logLevel = 3;

    public static void debug(String tag, String message) {
        tag = truncateTag(tag);
        if (isLoggable(3, tag)) {
            Log.d(tag, message);
        }
    }

    public static void error(String tag, String message) {
        tag = truncateTag(tag);
        if (isLoggable(6, tag)) {
            Log.e(tag, message);
        }
    }

    public static void errorWithThrowable(String tag, String message, Throwable throwable) {
        tag = truncateTag(tag);
        if (isLoggable(6, tag)) {
            Log.e(tag, message, throwable);
        }
    }

    public static void info(String tag, String message) {
        tag = truncateTag(tag);
        if (isLoggable(4, tag)) {
            Log.i(tag, message);
        }
    }

    public static boolean isDebugLoggable(String tag) {
        return isLoggable(3, truncateTag(tag));
    }

    public static boolean isErrorLoggable() {
        return isLoggable(6, truncateTag(TAG));
    }

    public static boolean isInfoLoggable() {
        return isLoggable(4, truncateTag(TAG));
    }

    public static boolean isLoggable(int level, String tag) {
        // With logLevel set to 5, debug and info ask Log.isLoggable while warn and error always
        // pass.
        if (logLevel > level) {
            return Log.isLoggable(tag, level);
        }
        return true;
    }

    public static boolean isWarningLoggable() {
        return isLoggable(5, truncateTag(TAG));
    }

    public static String truncateTag(String tag) {
        // On API 25 and earlier, tags are limited to 23 characters, so a 30-character tag there
        // keeps only its first 23.
        if (Build.VERSION.SDK_INT > 25 || tag.length() < 23) {
            return tag;
        }
        return tag.substring(0, 23);
    }

    public static void warn(String tag, String message) {
        tag = truncateTag(tag);
        if (isLoggable(5, tag)) {
            Log.w(tag, message);
        }
    }

    public static void warnWithThrowable(String tag, String message, Throwable throwable) {
        tag = truncateTag(tag);
        if (isLoggable(5, tag)) {
            Log.w(tag, message, throwable);
        }
    }
}
