package app.secondary;

import android.content.Context;

/** The second log module's sink, made with the application context and its logger's options. */
public final class SecondaryContextLogSink {
    public final Context context;
    public final SecondaryLoggingOptions options;

    public SecondaryContextLogSink(Context context, SecondaryLoggingOptions options) {
        this.context = context;
        this.options = options;
    }
}
