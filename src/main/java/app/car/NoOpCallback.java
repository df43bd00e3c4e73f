/*
 * Shared stateless Function0 whose invoke does nothing and returns null.
 */
package app.car;

import kotlin.jvm.functions.Function0;

public final class NoOpCallback implements Function0 {
    public static final NoOpCallback INSTANCE = new NoOpCallback();

    @Override
    public final Object invoke() {
        return null;
    }
}
