// Stand-in for the Car App Library's CarPendingIntent (the library is not served): a PendingIntent that
// opens the car app's own CarAppService from a notification.
package androidx.car.app.notification;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public final class CarPendingIntent {
    private CarPendingIntent() {}

    /**
     * The intent must name a component of this app (its CarAppService) or be a CarContext.ACTION_NAVIGATE;
     * another app's component throws SecurityException.
     */
    public static PendingIntent getCarApp(Context context, int requestCode, Intent intent, int flags) {
        if (context == null || intent == null) {
            throw new NullPointerException();
        }
        ComponentName component = intent.getComponent();
        if (component != null && !context.getPackageName().equals(component.getPackageName())) {
            throw new SecurityException("The intent's component is not in the car app's package");
        }
        if (component == null && !"androidx.car.app.action.NAVIGATE".equals(intent.getAction())) {
            throw new IllegalArgumentException("The intent names no car app component");
        }
        return PendingIntent.getService(context, requestCode, intent, flags | PendingIntent.FLAG_IMMUTABLE);
    }
}
