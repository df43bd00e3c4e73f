package uniffi.ferrostar;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Keeps objects that are passed across the boundary as handles. Handles go up in steps of 2 from
 * the first one: the default, 1, gives the odd handles that mark objects implemented on this
 * side; the core's objects have even handles (a map that stands for the core starts at 2).
 */
public final class UniffiHandleMap<T> {
    private final ConcurrentHashMap<Long, T> map = new ConcurrentHashMap<>();
    private final AtomicLong counter;

    public UniffiHandleMap() {
        this(1L);
    }

    public UniffiHandleMap(long firstHandle) {
        this.counter = new AtomicLong(firstHandle);
    }

    public int getSize() {
        return this.map.size();
    }

    public long insert(T obj) {
        long handle = this.counter.getAndAdd(2L);
        this.map.put(handle, obj);
        return handle;
    }

    /** A second handle for the object behind handle; each handle is removed on its own. */
    public long clone(long handle) {
        return insert(get(handle));
    }

    public T get(long handle) {
        T obj = this.map.get(handle);
        if (obj == null) {
            throw sneakyThrow(new InternalException("UniffiHandleMap.get: Invalid handle"));
        }
        return obj;
    }

    public T remove(long handle) {
        T obj = this.map.remove(handle);
        if (obj == null) {
            throw sneakyThrow(new InternalException("UniffiHandleMap: Invalid handle"));
        }
        return obj;
    }

    // InternalException is checked in Java; it leaves here undeclared, as from Kotlin.
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        throw (E) thrown;
    }
}
