package uniffi.ferrostar;

import java.util.Map;

/**
 * Something holding native objects that destroy() releases.
 */
public interface Disposable {
    void destroy();

    /**
     * Destroys each argument that holds native objects: Disposables, and the elements of
     * iterables, arrays and map values, recursively. Anything else is left alone.
     */
    static void destroy(Object... args) {
        for (Object arg : args) {
            if (arg instanceof Disposable) {
                ((Disposable) arg).destroy();
            } else if (arg instanceof Iterable) {
                for (Object item : (Iterable<?>) arg) {
                    destroy(item);
                }
            } else if (arg instanceof Map) {
                for (Object item : ((Map<?, ?>) arg).values()) {
                    destroy(item);
                }
            } else if (arg instanceof Object[]) {
                destroy((Object[]) arg);
            }
        }
    }
}
