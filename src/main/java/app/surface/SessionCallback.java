package app.surface;

import androidx.car.app.navigation.NavigationManagerCallback;

import javax.inject.Provider;
import app.session.CallbackSession;

import kotlin.jvm.functions.Function0;

/**
 * What the car host asks of the navigation session: stopping the guidance runs the session's
 * handler (which sends "stop" to the phone), turning auto drive on runs its fallback.
 */
public final class SessionCallback implements NavigationManagerCallback {
    public final CallbackSession session;

    /** kind is the lambda group's kind; 2 is the navigation manager callback. */
    public SessionCallback(int kind, CallbackSession session) {
        this.session = session;
    }

    @Override
    public final void onStopNavigation() {
        CallbackSession callbackSession = this.session;
        // The host has already ended the guidance on its side.
        callbackSession.started = false;
        ((Function0) callbackSession.handler).invoke();
    }

    @Override
    public final void onAutoDriveEnabled() {
        ((Provider) this.session.fallback).get();
    }
}
