package app.session;

import androidx.car.app.navigation.NavigationManager;

/**
 * A car session's hold on one service, in one of two roles.
 *
 * <p>The navigation session: manager is the host's NavigationManager (null when it could not be
 * had), handler the Function0 run when the host stops the guidance, fallback the producer run when
 * the host turns auto drive on, and started whether navigationStarted() was sent for the current
 * guidance.
 *
 * <p>The speech session: handler is the Function1 that makes a speaker (a StateHolder) for a
 * language, holder the speaker made last, lang its language, and released whether the session has
 * ended, after which nothing is spoken.
 */
public final class CallbackSession {
    public Object manager;
    public Object handler;
    public Object fallback;
    public boolean started;
    public Object holder;
    public Object lang;
    public boolean released;

    /** Tells the host the guidance ended, if it was told it started. */
    public final void stop() {
        if (this.started) {
            this.started = false;
            ((NavigationManager) this.manager).navigationEnded();
        }
    }

    /** Ends the guidance and gives the host's callback up; the session is not used after this. */
    public final void dispose() {
        NavigationManager navigationManager = (NavigationManager) this.manager;
        if (navigationManager != null) {
            stop();
            navigationManager.clearNavigationManagerCallback();
        }
    }
}
