package app.threads;

import android.os.Handler;

/** The handler that a route corridor posts its delayed downloads to. */
public final class HandlerRef {
    public final Handler value;

    public HandlerRef(Handler value) {
        this.value = value;
    }
}
