/*
 * Keeps the foreground service's notification text and session bookkeeping in step: a text change
 * refreshes the live notification, and a finished playback id may cancel a starting session or
 * stop guidance.
 */
package app.nav;

import com.dradevo.nav.NavForegroundService;

import java.util.Objects;

public final class NavNotificationState {

    public static void setNotificationText(String title, String str) {
        // Unchanged text returns early so no refresh happens; Objects.equals treats two nulls as
        // equal.
        if (Objects.equals(title, NavForegroundService.carTitle) && Objects.equals(str, NavForegroundService.carText))
            return;
        NavForegroundService.carTitle = title;
        NavForegroundService.carText = str;
        NavForegroundService navForegroundService = NavForegroundService.instance;
        if (navForegroundService != null) {
            NavForegroundService.refreshNotification(navForegroundService);
        }
    }

    public static void onPlaybackDone(long playbackId) {
        NavForegroundService service;

        RequestQueue session = NavForegroundService.session;
        boolean removed = session.pending.remove(Long.valueOf(playbackId)) != null;
        CarState carState = null;
        if (removed) {
            // If removing this id empties the pending set while the session is starting, and the
            // id is the deadline, the session is marked cancelled.
            if (session.state == RunState.STARTING && session.pending.isEmpty() && Objects.equals(session.deadline, Long.valueOf(playbackId))) {
                session.cancelled = true;
            }
        } else {
            // An id that was not pending but is the deadline of a running session ends it: state
            // returns to IDLE and guidance stops below.
            if (Objects.equals(session.deadline, Long.valueOf(playbackId)) && session.state == RunState.RUNNING) {
                session.state = RunState.IDLE;
                session.deadline = null;
                carState = CarState.SHUT_DOWN;
            }
        }
        if (carState == CarState.SHUT_DOWN && (service = NavForegroundService.instance) != null) {
            service.stopGuidance(null);
        }
    }
}
