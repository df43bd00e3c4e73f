package app.support;

import android.os.Looper;

import app.checks.Checks;

/**
 * Checks of the thread that code runs on.
 */
public final class ThreadChecks {
    private ThreadChecks() {
    }

    /** Throws IllegalStateException unless called on the application's main thread. */
    public static void checkMainThread() {
        Checks.checkState("Not in application's main thread", Looper.getMainLooper().getThread() == Thread.currentThread());
    }
}
