package app.nav;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

/** Supplies the system wall clock in milliseconds; the default clock of [LogFileStore]. */
public final class WallClock extends FunctionReferenceImpl implements Function0 {
    /**
     * The arguments name System.currentTimeMillis as the function this instance stands for.
     */
    public static final WallClock INSTANCE = new WallClock(0, System.class, "currentTimeMillis", "currentTimeMillis()J", 0);

    @Override
    public final Object invoke() {
        // Returns the current wall-clock time in milliseconds as a boxed Long.
        return System.currentTimeMillis();
    }

    public WallClock(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }
}
