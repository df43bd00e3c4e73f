package app.nav.callback;

import kotlin.Result;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

/**
 * The continuation of a caller waiting on a session: a value it is resumed with becomes the
 * session's state before the caller goes on, and a failure cancels the session.
 */
public final class SessionContinuation implements Continuation<Object> {
    public final Session session;
    public final Continuation<Object> completion;

    public SessionContinuation(Session session, Continuation<Object> completion) {
        this.session = session;
        this.completion = completion;
    }

    @Override
    public CoroutineContext getContext() {
        return completion.getContext();
    }

    @Override
    public void resumeWith(Object result) {
        if (result instanceof Result.Failure) {
            session.cancel(((Result.Failure) result).exception);
        } else {
            Session.STATE.set(session, result);
        }
        completion.resumeWith(result);
    }
}
