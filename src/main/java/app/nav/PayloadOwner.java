package app.nav;

import kotlin.coroutines.Continuation;

/** A suspending call that a PayloadContinuation resumes: invoke runs or resumes it with the payload. */
public interface PayloadOwner {
    Object invoke(Object payload, Continuation continuation);
}
