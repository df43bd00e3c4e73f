package app.core;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.jvm.functions.Function1;

/**
 * Passes the events collected from a flow (LocationDispatcher kind 1) on to its listeners, and keeps
 * the last value passed on. The collector holds lock while it stores the value and dispatches, so
 * both are one step for anyone else holding lock.
 */
public final class EventRelay {
    public final Object lock = new Object();
    public final List<Function1> listeners = new CopyOnWriteArrayList<>();
    /** The last value passed on, or null before the first. */
    public WrappedRelayValue wrappedValue;

    /** Hands event to every listener, in the order they were added. */
    @SuppressWarnings("unchecked")
    public void dispatch(RelayEvent event) {
        for (Function1 listener : listeners) {
            listener.invoke(event);
        }
    }
}
