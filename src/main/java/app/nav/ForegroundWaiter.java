/*
 * Hand-written coroutine frame for RenvaLixPlugin.awaitForeground. On resume it stores the result,
 * sets the top bit of state, then calls awaitForeground again with null arguments and itself as
 * the continuation.
 */
package app.nav;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import com.dradevo.nav.RenvaLixPlugin;

public final class ForegroundWaiter extends ContinuationImpl {
    public int state;
    public Object result;
    public final RenvaLixPlugin plugin;

    public ForegroundWaiter(RenvaLixPlugin plugin, Continuation continuation) {
        super(continuation);
        this.plugin = plugin;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.state |= Integer.MIN_VALUE;
        return plugin.awaitForeground(null, null, null, this);
    }
}
