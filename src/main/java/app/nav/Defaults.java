/*
 * Runs delayed tasks on one lazily built ScheduledExecutorService, reached through the INSTANCE
 * singleton.
 */
package app.nav;

import app.provider.ValueProvider;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

public final class Defaults {
    public static final Defaults INSTANCE;
    public static final Lazy DEFAULT_CONFIG;

    static {
        INSTANCE = new Defaults();
        // The lazy value is built on its first getValue, so the executor exists only once it is
        // first needed, and later calls reuse the same one.
        DEFAULT_CONFIG = LazyKt.lazy(new ValueProvider(8));
    }

    /** Runs the task on the DEFAULT_CONFIG thread once delayMs milliseconds have passed. */
    public final void schedule(long delayMs, Function0 task) {
        ((ScheduledExecutorService) DEFAULT_CONFIG.getValue()).schedule(() -> {
            task.invoke();
        }, delayMs, TimeUnit.MILLISECONDS);
    }
}
