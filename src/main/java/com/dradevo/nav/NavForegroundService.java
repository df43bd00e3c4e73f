/*
 * Runs navigation guidance as a location-type foreground service and settles the shared
 * RequestQueue's pending start against each start command. onStartCommand records the command's
 * generation, promotes the service with the notification from buildNotification, then compares
 * that generation with session.attempts to move the queue from STARTING to RUNNING or IDLE and
 * answer its waiters through failAll. A KEEP outcome takes a partial wake lock, while SHUT_DOWN or
 * NOTHING goes through stopGuidance. The static tripInfo, carTitle and carText fields feed
 * buildNotification, and refreshNotification reposts it under the same id. onDestroy reports the
 * end of the running generation to the static listener.
 */
package com.dradevo.nav;

import app.core.ChannelInit;

import app.util.WakeGuard;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;

import com.dradevo.nav.car.RenvaLixCarAppService;

import java.util.ArrayList;
import java.util.Objects;

import app.encoding.CarIntents;

import app.nav.RequestQueue;
import app.nav.NavNotificationState;
import app.nav.PluginCallback;
import app.nav.RunState;
import app.nav.CarState;
import app.nav.PhoneNotice;

import app.car.CarBridge;

import androidx.car.app.notification.CarAppExtender;

import androidx.core.app.NotificationCompat;

/**
 * Foreground service that keeps navigation guidance running behind an ongoing
 * notification, which also carries a car-screen extension while the car shows
 * the trip.
 */
public final class NavForegroundService extends Service {
    /** Notification id, also used as the request code of the launch intent. */
    private static final int NOTIFICATION_ID = 31310;

    /**
     * Set on every start command and cleared by stopGuidance or onDestroy only while it still
     * points at this object, so a newer instance is not wiped.
     */
    public static NavForegroundService instance = null;
    public static final NavNotificationState serviceBridge = new NavNotificationState();
    public static final RequestQueue session = new RequestQueue();
    public static String defaultTitle = "Wayfinder";
    public static String channelName = "Wayfinder";

    /**
     * Receives the end reason from onDestroy when the running generation ends.
     */
    public static PluginCallback listener;

    // Title and text of the phone notification (null falls back to the default title).
    public static PhoneNotice tripInfo = null;
    // Title and text of the car-screen notification section (null title leaves it out).
    public static String carTitle = null;
    public static String carText = null;

    /** Set when the app task is removed while the car still shows the trip. */
    public static boolean keepRunningInCar;

    // The generation stamped on the start command; null until a command carries one.
    public Integer generation;
    /**
     * Latest start id from onStartCommand; stopGuidance ignores a stamped stop whose id differs
     * from it.
     */
    public int startId;

    /**
     * Created on the first KEEP outcome and reused by later commands.
     */
    public WakeGuard wakeLock = null;

    @Override
    public final IBinder onBind(Intent intent) {
        return null; // never bound: start/stop only
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        instance = this;
        this.startId = startId;
        // Defaults to -1, so a null intent or one without the extra leaves generation unchanged;
        // only non-negative values are recorded.
        int newGeneration = -1;
        if (intent != null) {
            newGeneration = intent.getIntExtra("com.dradevo.nav.GENERATION", -1);
        }
        if (newGeneration >= 0) this.generation = newGeneration;

        String failure = null;
        try {
            createChannel();
            Notification notification = buildNotification();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // On Q and later the foreground service type is passed explicitly as location.
                startForeground(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
            } else {
                startForeground(NOTIFICATION_ID, notification);
            }
        } catch (RuntimeException e) {
            // Promotion to the foreground was refused: the pending start is
            // answered with the reason below.
            Log.w("Wayfinder", "startForeground refused: " + e);
            // The message becomes the failure reason; an exception without a message falls back to
            // its class name, so failure is never null once an exception is caught.
            failure = e.getMessage();
            if (failure == null) failure = e.getClass().getSimpleName();
        }

        // Settle the pending start against this command, then act on the answer.
        CarState onService;
        // Only a command whose generation equals session.attempts settles the pending start; with
        // attempts at 3, a command carrying 2, or no extra (-1), just follows the current queue
        // state.
        if (newGeneration != session.attempts) {
            // A start nobody is waiting for: follow the current queue state.
            onService = session.state == RunState.IDLE
                    ? CarState.SHUT_DOWN
                    : CarState.KEEP;
        } else {
            switch (session.state) {
                case STARTING:
                    RequestQueue outcome = session;
                    // Failure is checked before cancellation: a refused promotion resets the queue
                    // to IDLE and fails every waiter with the reason.
                    if (failure != null) {
                        outcome.state = RunState.IDLE;
                        outcome.failAll(failure);
                        onService = CarState.SHUT_DOWN;
                    } else if (outcome.cancelled) {
                        // A stop arrived while the start was pending.
                        outcome.cancelled = false;
                        outcome.state = RunState.IDLE;
                        outcome.failAll("stopped while the navigation service was starting");
                        onService = CarState.SHUT_DOWN;
                    } else {
                        outcome.state = RunState.RUNNING;
                        // Called with null on the success path, so waiters are answered without a
                        // failure reason.
                        outcome.failAll(null);
                        onService = CarState.KEEP;
                    }
                    break;
                case IDLE:
                    onService = CarState.SHUT_DOWN;
                    break;
                // Any state other than STARTING or IDLE keeps the service up.
                default:
                    onService = CarState.KEEP;
            }
        }

        switch (onService) {
            case KEEP: {
                // Partial wake lock, held while guidance runs.
                WakeGuard wake = this.wakeLock;
                if (wake == null) {
                    Object p = getSystemService(POWER_SERVICE);
                    PowerManager pm = (p instanceof PowerManager) ? (PowerManager) p : null;
                    if (pm != null) {
                        PowerManager.WakeLock raw = pm.newWakeLock(
                                PowerManager.PARTIAL_WAKE_LOCK, "Wayfinder:guidance");
                        // Not reference counted, so one release undoes any number of acquires.
                        raw.setReferenceCounted(false);
                        // The raw lock is wrapped twice; the held check below reaches it through
                        // both value fields.
                        wake = new WakeGuard(22, new WakeGuard(21, raw));
                    }
                    // Stored even when null, so a missing PowerManager is looked up again on the
                    // next KEEP command.
                    this.wakeLock = wake;
                }
                if (wake != null) {
                    PowerManager.WakeLock held = (PowerManager.WakeLock) ((WakeGuard) wake.value).value;
                    // Acquired only when not already held, so repeated start commands do not
                    // restart the timeout.
                    if (!held.isHeld()) {
                        try {
                            // Fourteen hours in milliseconds: 14 × 60 × 60 × 1000 = 50,400,000.
                            held.acquire(14L * 60 * 60 * 1000); // 14h safety bound
                        } catch (RuntimeException e) {
                            Log.w("Wayfinder", "wake lock refused: " + e);
                        }
                    }
                }
                Log.i("Wayfinder", "navigation foreground service running");
                break;
            }
            case SHUT_DOWN:
            case NOTHING:
                // Passing this command's start id lets stopSelfResult stop the service only if no
                // later start command has been delivered.
                stopGuidance(startId);
                break;
        }
        // Not sticky, so the system does not restart a killed service with a null intent.
        return START_NOT_STICKY;
    }

    @Override
    public final void onTaskRemoved(Intent rootIntent) {
        // While the car shows the trip, the service stays up; otherwise it stops.
        if (CarBridge.sequence > 0) {
            keepRunningInCar = true;
            Log.i("Wayfinder", "app swiped away while the car shows the trip: guidance goes on in the car");
        } else {
            // With no car trip shown, removing the task stops the service, which leads to
            // onDestroy.
            stopSelf();
        }
    }

    // ── notifications ─────────────────────────────────────────────────────

    public static void refreshNotification(NavForegroundService svc) {
        // Reposts under NOTIFICATION_ID so the current tripInfo and car fields replace the shown
        // notification; any failure is only logged.
        try {
            svc.createChannel();
            NotificationManager manager = svc.getSystemService(NotificationManager.class);
            if (manager != null) {
                manager.notify(NOTIFICATION_ID, svc.buildNotification());
            }
        } catch (Throwable e) {
            Log.w("Wayfinder", "notification refresh failed: " + e);
        }
    }

    public final Notification buildNotification() {
        // This channel id must match the one createChannel registers.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "tafi_nav_guidance");
        builder.setSmallIcon(com.dradevo.nav.R.drawable.ic_navigation);
        PhoneNotice info = tripInfo;
        // Falls back to defaultTitle when tripInfo or its title is null; the text line is left out
        // when the text is null.
        builder.setContentTitle(info != null && info.title != null ? info.title : defaultTitle);
        if (info != null && info.text != null) {
            builder.setContentText(info.text);
        }
        builder.setOngoing(true);
        builder.setOnlyAlertOnce(true);
        builder.setSilent(true);
        builder.setShowWhen(false);
        builder.setPriority(NotificationCompat.PRIORITY_LOW);
        builder.setCategory(NotificationCompat.CATEGORY_NAVIGATION);
        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);

        // Tap the notification → bring the app back.
        Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
        // Without a launch intent the notification has no tap action; the notification id doubles
        // as request code, and FLAG_UPDATE_CURRENT refreshes the extras of an existing
        // PendingIntent.
        builder.setContentIntent(launch == null ? null : PendingIntent.getActivity(this, NOTIFICATION_ID, launch
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));

        // Car screen: publish the trip as a car app extension section.
        String ct = carTitle;
        CarAppExtender carRow = null;
        if (ct != null) {
            try {
                PendingIntent carIntent = CarIntents.forCarApp(this,
                        new Intent(Intent.ACTION_VIEW)
                        .setComponent(new ComponentName(this, RenvaLixCarAppService.class)));
                // A null intent throws here and is caught below, so the car section is skipped
                // rather than posted without a target.
                Objects.requireNonNull(carIntent);
                carRow = new CarAppExtender.Builder()
                        .setContentTitle(ct)
                        .setContentText(carText)
                        .setSmallIcon(com.dradevo.nav.R.drawable.ic_navigation)
                        .setContentIntent(carIntent)
                        .setImportance(-1000)
                        .build();
            } catch (Throwable e) {
                Log.w("Wayfinder", "car notification part not built: " + e);
            }
        }
        if (carRow != null) {
            // The built extender's fields are copied by hand into a bundle under the car extension
            // key; unset fields (a null title or text, icon 0, no actions) are left out.
            ArrayList actions = new ArrayList<>(carRow.getActions());
            Bundle extensions = new Bundle();
            CharSequence title = carRow.getContentTitle();
            if (title != null) {
                extensions.putCharSequence("content_title", title);
            }
            CharSequence text = carRow.getContentText();
            if (text != null) {
                extensions.putCharSequence("content_text", text);
            }
            int icon = carRow.getSmallIcon();
            if (icon != 0) {
                extensions.putInt("small_res_id", icon);
            }
            PendingIntent contentIntent = carRow.getContentIntent();
            if (contentIntent != null) {
                extensions.putParcelable("content_intent", contentIntent);
            }
            if (actions != null && !actions.isEmpty()) {
                extensions.putParcelableArrayList("actions", actions);
            }
            // Importance is always written, even when the other fields are absent.
            extensions.putInt("importance", carRow.getImportance());
            builder.getExtras().putBundle("androidx.car.app.EXTENSIONS", extensions);
        }
        return builder.build();
    }

    public final void createChannel() {
        // Notification channels exist only from O; earlier releases skip this.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;
        ChannelInit.prepare();
        NotificationChannel channel = new NotificationChannel("tafi_nav_guidance", channelName, NotificationManager.IMPORTANCE_LOW);
        channel.setShowBadge(false);
        NotificationManager manager = getSystemService(NotificationManager.class);
        // Creating a channel that already exists is allowed, so this can run on every start and
        // refresh and picks up a changed channelName.
        if (manager != null) manager.createNotificationChannel(channel);
    }

    /** Stops the service; a stamped stop whose start id is not the latest one is ignored. */
    public final void stopGuidance(Integer gen) {
        // A null gen skips the check and stops unconditionally through stopSelf.
        if (gen != null && gen.intValue() != startId) return;
        if (wakeLock != null) wakeLock.release();
        if (instance == this) instance = null;
        try {
            // STOP_FOREGROUND_REMOVE also takes the notification down.
            stopForeground(STOP_FOREGROUND_REMOVE);
        } catch (Throwable e) {
            // already out of the foreground: nothing to do
        }
        if (gen == null) {
            stopSelf();
        } else {
            // stopSelfResult stops the service only if gen is the most recent start id.
            stopSelfResult(gen);
        }
        Log.i("Wayfinder", "navigation foreground service stopped");
    }

    @Override
    public final void onDestroy() {
        if (wakeLock != null) wakeLock.release();
        if (instance == this) instance = null;
        final String endReason;
        Integer gen = generation;
        RequestQueue endSession = session;
        if (gen == null) {
            // Destroyed before any command carried a generation: fail a pending start.
            if (endSession.state == RunState.STARTING) {
                endSession.state = RunState.IDLE;
                endSession.failAll("the navigation service was destroyed before it started");
            }
            endReason = null;
        } else if (gen.intValue() == endSession.attempts && endSession.state == RunState.RUNNING) {
            // Only the generation the queue last started, while RUNNING, counts as ended by the
            // system: the queue goes IDLE, its deadline is cleared and the listener gets the
            // reason.
            endSession.state = RunState.IDLE;
            endSession.deadline = null;
            endReason = "navigation service ended by the system";
        } else {
            // A superseded or already stopped run: nothing to report.
            endReason = null;
        }
        if (endReason != null) {
            Log.w("Wayfinder", "navigation foreground service lost: ".concat(endReason));
            PluginCallback fn = listener;
            // Read once into a local so the null check and the call use the same listener.
            if (fn != null) fn.invoke(endReason);
        }
        super.onDestroy();
    }
}
