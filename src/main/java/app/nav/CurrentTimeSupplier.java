/*
 * Wraps System.currentTimeMillis as a no-argument Kotlin function that returns a boxed Long.
 */
package app.nav;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

// Function reference to System::currentTimeMillis.
public final class CurrentTimeSupplier extends FunctionReferenceImpl implements Function0 {

    /**
     * Arity 0, owner System and the JVM signature describe the referenced method for the
     * reference's equality and text form.
     */
    public static final CurrentTimeSupplier CURRENT_TIME = new CurrentTimeSupplier(0, System.class, "currentTimeMillis", "currentTimeMillis()J", 0);

    public CurrentTimeSupplier(int arity, Class owner, String name, String signature, int mask) {
        super(arity, owner, name, signature, mask);
    }

    /**
     * Calls straight through, so each call reads the time afresh.
     */
    @Override
    public final Object invoke() {
        return System.currentTimeMillis();
    }
}
