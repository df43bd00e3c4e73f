// Stand-in for androidx.lifecycle's LifecycleRegistry (lifecycle-runtime is served only as an AAR): a
// Lifecycle whose state the owner moves, telling every observer each event on the way, one step at a time.
package androidx.lifecycle;

import java.util.ArrayList;
import java.util.List;

public class LifecycleRegistry extends Lifecycle {
    private static final class Entry {
        final LifecycleObserver observer;
        final LifecycleEventObserver target;
        State state;

        Entry(LifecycleObserver observer, State state) {
            this.observer = observer;
            this.target = Lifecycling.lifecycleEventObserver(observer);
            this.state = state;
        }
    }

    private final LifecycleOwner owner;
    private final List<Entry> entries = new ArrayList<>();
    private State state = State.INITIALIZED;
    private boolean syncing;
    private boolean again;

    /**
     * The library's registry holds its owner weakly and throws when its methods run off the main
     * thread, while this stub keeps a strong reference and checks no thread.
     */
    public LifecycleRegistry(LifecycleOwner provider) {
        this.owner = provider;
    }

    @Override
    public void addObserver(LifecycleObserver observer) {
        if (find(observer) != null) {
            return;
        }
        Entry entry = new Entry(observer, state == State.DESTROYED ? State.DESTROYED : State.INITIALIZED);
        entries.add(entry);
        sync();
    }

    @Override
    public void removeObserver(LifecycleObserver observer) {
        Entry entry = find(observer);
        if (entry != null) {
            entries.remove(entry);
        }
    }

    @Override
    public State getCurrentState() {
        return state;
    }

    public void setCurrentState(State next) {
        moveTo(next);
    }

    /** Deprecated name of {@link #setCurrentState}. */
    @Deprecated
    public void markState(State next) {
        moveTo(next);
    }

    public void handleLifecycleEvent(Event event) {
        moveTo(event.getTargetState());
    }

    public int getObserverCount() {
        return entries.size();
    }

    private Entry find(LifecycleObserver observer) {
        for (Entry entry : entries) {
            if (entry.observer == observer) {
                return entry;
            }
        }
        return null;
    }

    private void moveTo(State next) {
        if (state == next) {
            return;
        }
        if (state == State.INITIALIZED && next == State.DESTROYED) {
            throw new IllegalStateException("no event down from INITIALIZED in component " + owner);
        }
        state = next;
        sync();
        if (state == State.DESTROYED) {
            entries.clear();
        }
    }

    /** Brings every observer to the current state: up in the order they came, down in reverse. */
    private void sync() {
        if (syncing) {
            again = true;
            return;
        }
        syncing = true;
        try {
            do {
                again = false;
                for (Entry entry : new ArrayList<>(entries)) {
                    while (!again && entries.contains(entry) && entry.state.compareTo(state) < 0) {
                        dispatch(entry, Event.upFrom(entry.state));
                    }
                }
                List<Entry> reversed = new ArrayList<>(entries);
                java.util.Collections.reverse(reversed);
                for (Entry entry : reversed) {
                    while (!again && entries.contains(entry) && entry.state.compareTo(state) > 0) {
                        dispatch(entry, Event.downFrom(entry.state));
                    }
                }
            } while (again);
        } finally {
            syncing = false;
        }
    }

    private void dispatch(Entry entry, Event event) {
        if (event == null) {
            // An observer that never got created has nothing to be told on the way down.
            entry.state = state;
            return;
        }
        entry.state = event.getTargetState();
        entry.target.onStateChanged(owner, event);
    }
}
