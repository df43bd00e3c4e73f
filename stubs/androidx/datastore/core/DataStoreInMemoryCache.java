// Stand-in for androidx.datastore's DataStoreInMemoryCache (datastore is served only as an AAR): the state
// that a data store last read; a closed (Final) store keeps its state.
package androidx.datastore.core;

public final class DataStoreInMemoryCache<T> {
    private volatile State<T> currentState;

    public State<T> getCurrentState() {
        return currentState;
    }

    void tryUpdate(State<T> newState) {
        synchronized (this) {
            if (!(currentState instanceof Final)) {
                currentState = newState;
            }
        }
    }
}
