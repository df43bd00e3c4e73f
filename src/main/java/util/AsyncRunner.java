package util;

import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;

/** Background work whose result comes back on the main thread. */
public abstract class AsyncRunner {

    /**
     * Runs work in the scope on the given context. Back on the main thread, a result goes to
     * deliver, and then done runs: always, also when the work failed or the scope was cancelled, so
     * a caller waiting on done is always answered.
     */
    public static void launch(CoroutineScope scope, CoroutineContext context, Function0 work, Function1 deliver, Function0 done) {
        Object[] result = new Object[1];
        Job job = BuildersKt.launch(scope, context, CoroutineStart.DEFAULT, (s, continuation) -> {
            result[0] = work.invoke();
            return Unit.INSTANCE;
        });
        job.invokeOnCompletion(cause -> {
            Dispatchers.getMain().dispatch(EmptyCoroutineContext.INSTANCE, () -> {
                if (cause == null) {
                    deliver.invoke(result[0]);
                }
                done.invoke();
            });
            return Unit.INSTANCE;
        });
    }
}
