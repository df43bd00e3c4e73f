package app.nav;

import app.core.ActionDispatcher;

import kotlin.jvm.internal.Intrinsics;

/**
 * Reports an uncaught exception, then hands it on to the previously installed handler, if any.
 */
public final class CrashReportingHandler implements Thread.UncaughtExceptionHandler {
    public final Thread.UncaughtExceptionHandler delegate;
    public final ActionDispatcher reporter;

    public CrashReportingHandler(Thread.UncaughtExceptionHandler delegate, ActionDispatcher reporter) {
        this.delegate = delegate;
        this.reporter = reporter;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable error) {
        Intrinsics.checkNotNullParameter(thread, "thread");
        Intrinsics.checkNotNullParameter(error, "error");
        // The report runs first because the delegate, such as the platform default handler, may
        // end the process.
        try {
            reporter.invoke(error);
        } catch (Throwable e) {
            // A failing report must not keep the exception from reaching the delegate.
        }
        // A null delegate means no earlier handler was installed, so handling ends after the
        // report.
        if (delegate != null) {
            delegate.uncaughtException(thread, error);
        }
    }
}
