package app.nav;

import kotlin.jvm.functions.Function1;

/**
 * The task the plug-in posts on its main handler when a route is arrived at, and the function
 * that takes a posted task back off the handler.
 */
public final class ArrivalIdle {
    /** The posted task, or null when none is waiting. */
    public Runnable pending;
    public final Function1 source;

    public ArrivalIdle(Function1 source) {
        this.source = source;
    }
}
