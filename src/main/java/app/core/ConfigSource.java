package app.core;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.CompletableDeferredKt;

/**
 * A config that is published once (by completing config) and awaited by suspending callers. await
 * keeps its progress in a ContinuationWrapper, which calls await again when the config arrives.
 */
public final class ConfigSource {
    public final CompletableDeferred<Object> config = CompletableDeferredKt.CompletableDeferred(null);

    /** Suspends until the config is published, then returns it. */
    public Object await(Continuation completion) {
        ContinuationWrapper frame;
        if (completion instanceof ContinuationWrapper
                && (((ContinuationWrapper) completion).label & Integer.MIN_VALUE) != 0) {
            // A resumption: the wrapper's sign bit is cleared and its saved result is used.
            frame = (ContinuationWrapper) completion;
            frame.label -= Integer.MIN_VALUE;
        } else {
            frame = new ContinuationWrapper(this, (ContinuationImpl) completion);
        }
        Object result = frame.result;
        switch (frame.label) {
            case 0: {
                ResultKt.throwOnFailure(result);
                frame.label = 1;
                // Either the config at once, or COROUTINE_SUSPENDED until it is published.
                return config.await(frame);
            }
            case 1:
                ResultKt.throwOnFailure(result);
                return result;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
    }
}
