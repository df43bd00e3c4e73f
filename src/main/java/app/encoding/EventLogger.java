package app.encoding;

import android.content.Context;

import com.google.mlkit.common.sdkinternal.SharedPrefManager;

/** Logs ML Kit diagnostic events through its sink, with the ML Kit context and preferences. */
public final class EventLogger {
    /** The shared loggers, one per LoggingOptions. */
    public static final LazyFactory2 SHARED = new LazyFactory2(0);

    public final Context context;
    public final SharedPrefManager prefManager;
    public final LogTransport logSink;

    public EventLogger(Context context, SharedPrefManager prefManager, LogTransport logSink) {
        this.context = context;
        this.prefManager = prefManager;
        this.logSink = logSink;
    }
}
