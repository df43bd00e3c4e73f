package uniffi.ferrostar;

/**
 * A navigator in the core; the app drives navigation through NavigationSession.
 * Only its handle is carried here: the core makes no objects of this kind, so no job calls into it.
 */
public class Navigator implements Disposable, AutoCloseable {
    private final long handle;

    public Navigator(UniffiWithHandle withHandle, long handle) {
        this.handle = handle;
    }

    /** The handle to pass across; the core keeps no count for this kind, so it is the same one. */
    public final long uniffiCloneHandle() {
        return handle;
    }

    @Override
    public void destroy() {
        // nothing is held in the core for this kind
    }

    @Override
    public void close() {
        destroy();
    }
}
