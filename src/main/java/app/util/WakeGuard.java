package app.util;

import android.os.PowerManager;

/**
 * Holds a wake lock for the foreground service. Kind 21 holds the platform lock itself; kind 22
 * holds another guard and hands release on to it.
 */
public final class WakeGuard {
    public final int kind;
    public final Object value;

    public WakeGuard(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }

    public final void release() {
        if (kind == 22) {
            ((WakeGuard) value).release();
            return;
        }
        PowerManager.WakeLock lock = (PowerManager.WakeLock) value;
        if (lock.isHeld()) lock.release();
    }
}
