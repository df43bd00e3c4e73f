/*
 * Holds the suspended state of NavigationSessionManager.collectNavigationState. On resumption it
 * saves the delivered result, sets the top bit of stateBits and calls that method again with
 * itself as the continuation.
 */
package app.nav;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class TripContinuation extends ContinuationImpl {
    public final NavigationSessionManager owner;
    public Object result;
    public int stateBits;

    public TripContinuation(NavigationSessionManager navigationSessionManager, Continuation completion) {
        super(completion);
        this.owner = navigationSessionManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.stateBits |= Integer.MIN_VALUE;
        return NavigationSessionManager.collectNavigationState(this.owner, this);
    }
}
