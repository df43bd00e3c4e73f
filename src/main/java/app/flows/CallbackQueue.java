package app.flows;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Runs callbacks in order on the main looper; a token (which may be null) marks the callbacks that
 * belong together.
 */
public final class CallbackQueue {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void post(Object token, Runnable callback) {
        handler.postAtTime(callback, token, SystemClock.uptimeMillis());
    }
}
