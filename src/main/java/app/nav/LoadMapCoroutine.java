/*
 * Wraps a plain Function0 as a two-argument suspend lambda so it can be launched in a
 * CoroutineScope. The block runs once per launch with no suspension point, and its return value
 * becomes the coroutine result.
 */
package app.nav;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class LoadMapCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Function0 block;

    public LoadMapCoroutine(Function0 block, Continuation continuation) {
        super(2, continuation);
        this.block = block;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope scope = (CoroutineScope) obj;
        // Each invoke builds a fresh copy bound to the given continuation and runs it at once, so
        // one instance can be launched more than once.
        return ((LoadMapCoroutine) create(scope, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new LoadMapCoroutine(this.block, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure, so the block does not run in that
        // case.
        ResultKt.throwOnFailure(obj);
        return this.block.invoke();
    }
}
