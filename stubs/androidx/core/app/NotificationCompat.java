// Stand-in for androidx.core's NotificationCompat.Builder (androidx.core is not served): the setters
// the app calls, building a platform Notification.
package androidx.core.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Bundle;

public final class NotificationCompat {
    public static final int PRIORITY_LOW = -1;
    public static final int VISIBILITY_PUBLIC = 1;
    public static final String CATEGORY_NAVIGATION = "navigation";

    private NotificationCompat() {}

    public static final class Builder {
        private final Notification.Builder builder;
        private final Bundle extras = new Bundle();

        public Builder(Context context, String channelId) {
            // The library's Builder runs on any API level, while this stub calls the platform
            // constructor that takes a channel ID, which exists from API 26 only.
            builder = new Notification.Builder(context, channelId);
        }

        public Builder setSmallIcon(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        public Builder setContentTitle(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        public Builder setContentText(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        public Builder setContentIntent(PendingIntent intent) {
            builder.setContentIntent(intent);
            return this;
        }

        public Builder setOngoing(boolean ongoing) {
            builder.setOngoing(ongoing);
            return this;
        }

        public Builder setOnlyAlertOnce(boolean onlyAlertOnce) {
            builder.setOnlyAlertOnce(onlyAlertOnce);
            return this;
        }

        public Builder setSilent(boolean silent) {
            // The platform's setSilent exists from API 31 only, whereas the library's setSilent
            // also works below it.
            builder.setSilent(silent);
            return this;
        }

        public Builder setShowWhen(boolean showWhen) {
            builder.setShowWhen(showWhen);
            return this;
        }

        @SuppressWarnings("deprecation")
        public Builder setPriority(int priority) {
            builder.setPriority(priority);
            return this;
        }

        public Builder setCategory(String category) {
            builder.setCategory(category);
            return this;
        }

        public Builder setVisibility(int visibility) {
            builder.setVisibility(visibility);
            return this;
        }

        /** The extras that go into the built notification. */
        public Bundle getExtras() {
            return extras;
        }

        public Notification build() {
            builder.addExtras(extras);
            return builder.build();
        }
    }
}
