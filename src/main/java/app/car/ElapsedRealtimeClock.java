/*
 * Wraps SystemClock.elapsedRealtime as a shared no-argument Kotlin function, so code that takes a
 * Function0 can read the monotonic milliseconds-since-boot clock as a boxed Long.
 */
package app.car;

import android.os.SystemClock;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class ElapsedRealtimeClock extends FunctionReferenceImpl implements Function0 {
    public static final ElapsedRealtimeClock INSTANCE = new ElapsedRealtimeClock(0, SystemClock.class, "elapsedRealtime", "elapsedRealtime()J", 0);

    @Override
    public final Object invoke() {
        // Boxed because Function0.invoke returns Object; this clock keeps counting through deep
        // sleep.
        return Long.valueOf(SystemClock.elapsedRealtime());
    }

    public ElapsedRealtimeClock(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }
}
