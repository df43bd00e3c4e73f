package app.handler;

import android.os.Handler;

/**
 * The handler that delayed work is posted to, and removed from.
 */
public final class HandlerHolder {
    public final Handler handler;

    public HandlerHolder(Handler handler) {
        this.handler = handler;
    }
}
