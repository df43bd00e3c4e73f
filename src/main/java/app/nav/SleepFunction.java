/*
 * Singleton Kotlin Function1 that makes the calling thread sleep for the given number of
 * milliseconds and then returns Unit. This lets Thread.sleep be passed wherever a one-argument
 * function is expected.
 */
package app.nav;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

// Function reference to Thread.sleep(long).
public final class SleepFunction extends FunctionReferenceImpl implements Function1 {
    /**
     * Arity 1, owner Thread and the JVM signature sleep(J)V describe the referenced method to
     * Kotlin reflection.
     */
    public static final SleepFunction INSTANCE = new SleepFunction(1, Thread.class, "sleep", "sleep(J)V", 0);

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object millis) {
        try {
            // A non-Number argument fails with ClassCastException, and a negative value makes
            // Thread.sleep throw IllegalArgumentException.
            Thread.sleep(((Number) millis).longValue());
            return Unit.INSTANCE;
        } catch (Throwable thrown) {
            // InterruptedException, which invoke cannot declare, reaches the caller as is rather
            // than wrapped.
            throw sneakyThrow(thrown);
        }
    }

    public SleepFunction(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    // Rethrows the exception unchanged without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
