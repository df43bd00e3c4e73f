package app.location;

import java.util.concurrent.atomic.AtomicBoolean;

import app.nav.EncodedEvent;

import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.channels.ChannelKt;

/**
 * Where a session's positions come from: the source (the route simulator or the device's
 * location providers), the kind of position it gives, and the handler each of its positions goes
 * to. The session's dead reckoning adds its own positions through output while active is set, and
 * tracker, the session's record of position sources, notes every position.
 */
public final class SourceSetup {
    public final Object source;
    public final Object event;
    public final Object handler;
    public final Object active;
    public Object tracker;
    public final Object output;

    public SourceSetup(Object source, EncodedEvent event, Function2 handler) {
        this.source = source;
        this.event = event;
        this.handler = handler;
        this.active = new AtomicBoolean(true);
        // A conflated channel: a dead-reckoned position that is not taken yet is replaced by the
        // next one.
        this.output = ChannelKt.Channel(-1, BufferOverflow.SUSPEND, null);
    }
}
