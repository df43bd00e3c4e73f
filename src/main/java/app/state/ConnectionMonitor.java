package app.state;

import android.os.Handler;
import android.os.Looper;

import app.nav.TaggedTask;

import kotlin.jvm.functions.Function0;

/**
 * A car command sent until the Dart side answers it. It is started by setting cancelled to false
 * and attempt to 0 and sending command with argsProvider's arguments (5 s timeout) with
 * CallbackFunction1(22, this) as its callback. That callback hands the first answer's value to
 * consumer; any other reply posts task (TaggedTask 7, which sends the command again) on handler
 * after a backoff that grows with attempt. Setting cancelled stops it.
 */
public final class ConnectionMonitor {
    /** The method name (a String). */
    public final Object command;
    /** A Function0 giving the arguments for each send. */
    public final Object argsProvider;
    /** The main-looper Handler the retries are posted on. */
    public final Object handler;
    /** The Function1 given the answer's value. */
    public final Object consumer;
    /** The retry, a TaggedTask of kind 7 on this monitor. */
    public final Object task;
    public boolean cancelled;
    public int attempt;

    /**
     * defaults is the Kotlin default-argument mask: bit 2 gives a command without arguments, bit 4
     * (always set by the callers) a handler on the main looper.
     */
    public ConnectionMonitor(String command, Object argsProvider, Object consumer, int defaults) {
        this.command = command;
        this.argsProvider = (defaults & 2) != 0 ? (Function0) () -> null : argsProvider;
        this.handler = new Handler(Looper.getMainLooper());
        this.consumer = consumer;
        this.task = new TaggedTask(7, this);
    }
}
