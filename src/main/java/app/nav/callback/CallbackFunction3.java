/*
 * Three-argument counterpart of CallbackFunction1: a dispatch id and a target chosen at
 * construction select what invoke does with a throwable, a value and a coroutine context. The
 * first three branches end a session, release a semaphore or mutex permit, or forward the
 * throwable to a one-argument callback. The default branch instead returns a new Function3 that
 * hands a channel's element to its undelivered-element handler, skipping the closed-channel
 * marker.
 */
package app.nav.callback;

import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function3;
import kotlinx.coroutines.channels.BufferedChannel;
import kotlinx.coroutines.channels.BufferedChannelKt;
import kotlinx.coroutines.internal.OnUndeliveredElementKt;
import kotlinx.coroutines.selects.SelectInstance;
import kotlinx.coroutines.sync.SemaphoreAndMutexImpl;

/**
 * Three-argument callbacks; dispatchId selects which one runs on invoke.
 */
public final class CallbackFunction3 implements Function3 {
    /**
     * Selects the branch invoke runs; fixed for the instance's lifetime.
     */
    public final int dispatchId;
    /**
     * Object the chosen branch casts and acts on.
     */
    public final Object target;

    public CallbackFunction3(int dispatchId, Object target) {
        this.dispatchId = dispatchId;
        this.target = target;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        switch (dispatchId) {
            case 0: {
                Session _this = (Session) target;
                Throwable p = (Throwable) p1;
                Unit _unused = (Unit) p2;
                CoroutineContext context = (CoroutineContext) p3;
                // The session state is cleared before cancelling, with a null cause.
                Session.STATE.set(_this, null);
                _this.cancel(null);
                return Unit.INSTANCE;
            }
            case 1: {
                SemaphoreAndMutexImpl _this = (SemaphoreAndMutexImpl) target;
                Throwable p = (Throwable) p1;
                Unit _unused = (Unit) p2;
                CoroutineContext context = (CoroutineContext) p3;
                // Releases one permit so a waiting acquirer can proceed.
                _this.release();
                return Unit.INSTANCE;
            }
            case 2: {
                CallbackFunction1 _this = (CallbackFunction1) target;
                Throwable p = (Throwable) p1;
                CoroutineContext context = (CoroutineContext) p3;
                // Only the throwable is forwarded, so the effect depends on the wrapped callback's
                // own id.
                _this.invoke(p);
                return Unit.INSTANCE;
            }
            default: {
                BufferedChannel publisher = (BufferedChannel) target;
                SelectInstance notification = (SelectInstance) p1;
                // The returned function ignores its own arguments and uses the outer p3 as the
                // element, with the select's context.
                return (Function3) (cause, value, coroutineContext) -> {
                    if (p3 != BufferedChannelKt.getCHANNEL_CLOSED()) {
                        OnUndeliveredElementKt.callUndeliveredElement(publisher.onUndeliveredElement, p3, notification.getContext());
                    }
                    return Unit.INSTANCE;
                };
            }
        }
    }

    /**
     * Always builds the id 0 branch with the session as target; the continuation is not stored.
     */
    public CallbackFunction3(Session session, SessionContinuation continuation) {
        this.dispatchId = 0;
        this.target = session;
    }
}
