/*
 * Offers the same SystemClock.elapsedRealtime reading as a singleton Function0, returning the
 * monotonic milliseconds since boot, which include deep sleep.
 */
package app.car;

import android.os.SystemClock;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class ElapsedRealtimeProbe extends FunctionReferenceImpl implements Function0 {
    public static final ElapsedRealtimeProbe INSTANCE = new ElapsedRealtimeProbe(0, SystemClock.class, "elapsedRealtime", "elapsedRealtime()J", 0);

    @Override
    public final Object invoke() {
        // Each call reads the clock fresh, so two invocations never return a smaller second value.
        return Long.valueOf(SystemClock.elapsedRealtime());
    }

    public ElapsedRealtimeProbe(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }
}
