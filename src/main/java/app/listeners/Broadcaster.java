package app.listeners;

import java.util.ArrayList;
import java.util.List;

import app.flows.CallbackQueue;

/**
 * The back-event processor that the dispatchers of one tree share: the handlers registered by each
 * dispatcher with their priority (-1 for a handler given none), the state of the event in flight (0
 * when none is) and the handler that has it.
 */
public final class Broadcaster {
    /** One handler registration. */
    private static final class Registration {
        final Object dispatcher;
        final Listener listener;
        final int priority;

        Registration(Object dispatcher, Listener listener, int priority) {
            this.dispatcher = dispatcher;
            this.listener = listener;
            this.priority = priority;
        }
    }

    private final List<Registration> registrations = new ArrayList<>();
    public final CallbackQueue queue = new CallbackQueue();
    public int state;
    public Listener activeListener;

    public void register(Object dispatcher, Listener listener, int priority) {
        registrations.add(new Registration(dispatcher, listener, priority));
    }

    public void updateState(int newState) {
        state = newState;
    }
}
