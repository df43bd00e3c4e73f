package app.encoding;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/** Pending intents that the car host fires to open the car app from a notification. */
public final class CarIntents {
    private CarIntents() {}

    /** The car app's intent as an immutable pending intent; a rebuild updates the same one. */
    public static PendingIntent forCarApp(Context context, Intent intent) {
        return PendingIntent.getService(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
