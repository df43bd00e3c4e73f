package app.compat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/** Registers broadcast receivers the way each Android release expects. */
public final class ReceiverRegistry {
    private ReceiverRegistry() {}

    /**
     * From API 33 the receiver is registered as exported, so that it also hears broadcasts that other
     * apps send; broadcastPermission may be null. Returns the matching sticky intent, if any.
     */
    public static Intent registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter,
            String broadcastPermission) {
        if (Build.VERSION.SDK_INT >= 33) {
            return context.registerReceiver(receiver, filter, broadcastPermission, null, Context.RECEIVER_EXPORTED);
        }
        return context.registerReceiver(receiver, filter, broadcastPermission, null);
    }
}
