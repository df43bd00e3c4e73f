package app.nav.callback;

import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import kotlinx.coroutines.Job;

/**
 * A cancellable session: the job that runs it and the state attached to it. CallbackFunction1 id 0
 * cancels it when its work fails; CallbackFunction3 id 0 clears the state and cancels it when a
 * resumption is cancelled.
 */
public class Session {
    /** Atomic access to state. */
    public static final AtomicReferenceFieldUpdater<Session, Object> STATE =
            AtomicReferenceFieldUpdater.newUpdater(Session.class, Object.class, "state");

    /** What the session's last resumed waiter handed it; null when none is attached. */
    public volatile Object state;
    public final Job job;

    public Session(Job job) {
        this.job = job;
    }

    /** Cancels the session's job; a non-null cause is kept as the cancellation's cause. */
    public void cancel(Throwable cause) {
        CancellationException exception = null;
        if (cause != null) {
            exception = cause instanceof CancellationException
                    ? (CancellationException) cause
                    : (CancellationException) new CancellationException("Session cancelled").initCause(cause);
        }
        job.cancel(exception);
    }
}
