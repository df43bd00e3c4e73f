package app.dispatch;

import java.util.concurrent.Executor;

import callbacks.Callback;
import observers.Observer;
import outcomes.Outcome;

/**
 * Hands outcomes on through its executor, the thread that callbacks and observers expect to be
 * called on.
 */
public final class Dispatcher {
    public final Executor executor;

    public Dispatcher(Executor executor) {
        this.executor = executor;
    }

    /** Calls the callback once: onFailure when the outcome holds a failure, else onSuccess. */
    public void deliver(Outcome outcome, Callback callback) {
        executor.execute(() -> {
            if (outcome.failure != null) {
                callback.onFailure(outcome.failure);
            } else {
                callback.onSuccess(outcome.value);
            }
        });
    }

    /** Passes the outcome, failure or value, to the observer. */
    public void observe(Outcome outcome, Observer observer) {
        executor.execute(() -> observer.onChanged(outcome));
    }
}
