// Stand-in for the Car App Library's CarAppExtender (the library is not served): the car-screen part
// of a notification, built with its Builder and read back through its getters.
package androidx.car.app.notification;

import android.app.Notification;
import android.app.PendingIntent;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library's class, a NotificationCompat.Extender, this stub has no extend() and no
 * constructor from a Notification, so it neither writes to nor reads from one.
 */
public final class CarAppExtender {
    private final CharSequence contentTitle;
    private final CharSequence contentText;
    private final int smallIconResId;
    private final PendingIntent contentIntent;
    private final ArrayList<Notification.Action> actions;
    private final int importance;

    private CarAppExtender(Builder builder) {
        contentTitle = builder.contentTitle;
        contentText = builder.contentText;
        smallIconResId = builder.smallIconResId;
        contentIntent = builder.contentIntent;
        actions = new ArrayList<>(builder.actions);
        importance = builder.importance;
    }

    public CharSequence getContentTitle() {
        return contentTitle;
    }

    public CharSequence getContentText() {
        return contentText;
    }

    public int getSmallIcon() {
        return smallIconResId;
    }

    public PendingIntent getContentIntent() {
        return contentIntent;
    }

    public List<Notification.Action> getActions() {
        return java.util.Collections.unmodifiableList(actions);
    }

    public int getImportance() {
        return importance;
    }

    public static final class Builder {
        CharSequence contentTitle;
        CharSequence contentText;
        int smallIconResId;
        PendingIntent contentIntent;
        /**
         * Always empty here, because this Builder lacks the library's addAction.
         */
        final ArrayList<Notification.Action> actions = new ArrayList<>();
        int importance = -1000; // NotificationManager.IMPORTANCE_UNSPECIFIED

        public Builder setContentTitle(CharSequence contentTitle) {
            this.contentTitle = contentTitle;
            return this;
        }

        public Builder setContentText(CharSequence contentText) {
            this.contentText = contentText;
            return this;
        }

        public Builder setSmallIcon(int smallIconResId) {
            this.smallIconResId = smallIconResId;
            return this;
        }

        public Builder setContentIntent(PendingIntent contentIntent) {
            this.contentIntent = contentIntent;
            return this;
        }

        public Builder setImportance(int importance) {
            this.importance = importance;
            return this;
        }

        public CarAppExtender build() {
            return new CarAppExtender(this);
        }
    }
}
