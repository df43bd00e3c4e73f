package app.secondary;

import android.content.Context;

import app.encoding.LazyFactory2;

import com.google.mlkit.common.sdkinternal.SharedPrefManager;

/** The second log module's event logger, with the ML Kit context and preferences and its sink. */
public final class SecondaryEventLogger {
    /** The shared loggers, one per SecondaryLoggingOptions. */
    public static final LazyFactory2 SHARED = new LazyFactory2(1);

    public final Context context;
    public final SharedPrefManager prefManager;
    public final SecondaryContextLogSink logSink;

    public SecondaryEventLogger(Context context, SharedPrefManager prefManager, SecondaryContextLogSink logSink) {
        this.context = context;
        this.prefManager = prefManager;
        this.logSink = logSink;
    }
}
