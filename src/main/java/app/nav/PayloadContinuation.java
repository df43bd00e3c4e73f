/*
 * Coroutine state for a suspending call on PayloadOwner: resuming stores the result and re-enters
 * owner.invoke with this continuation.
 */
package app.nav;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PayloadContinuation extends ContinuationImpl {
    public Object result;
    public int label;

    public final PayloadOwner owner;

    public PayloadContinuation(PayloadOwner payloadOwner, Continuation continuation) {
        super(continuation);
        owner = payloadOwner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        // Setting the sign bit of label marks the re-entry as a resumption.
        label |= Integer.MIN_VALUE;
        return owner.invoke(null, this);
    }
}
