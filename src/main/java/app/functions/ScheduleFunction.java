package app.functions;

import app.nav.Defaults;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.FunctionReferenceImpl;

/**
 * A bound function reference taking a delay in milliseconds and a task (switchId 1, the only one
 * the files make: {@link Defaults#schedule} on the bound receiver).
 */
public final class ScheduleFunction extends FunctionReferenceImpl implements Function2 {
    public final int switchId;

    public ScheduleFunction(int arity, Object receiver, Class owner, String name, String signature,
                            int flags, int extraFlags, int switchId) {
        super(arity, receiver, owner, name, signature, flags);
        this.switchId = switchId;
    }

    @Override
    public Object invoke(Object delayMs, Object task) {
        ((Defaults) this.receiver).schedule(((Number) delayMs).longValue(), (Function0) task);
        return Unit.INSTANCE;
    }
}
