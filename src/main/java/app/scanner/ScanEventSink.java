package app.scanner;

import android.os.Handler;
import android.os.Looper;

import io.flutter.plugin.common.EventChannel;

import java.util.Map;

/** Sends scanner events to Dart over the scanner's event channel, on the main thread. */
public final class ScanEventSink {
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public volatile EventChannel.EventSink events;

    /** Dropped while Dart is not listening. */
    public final void send(Map event) {
        mainHandler.post(() -> {
            EventChannel.EventSink target = events;
            if (target != null) {
                target.success(event);
            }
        });
    }
}
