package uniffi.ferrostar;

import java.util.List;

/**
 * A RouteRequestGenerator kept in the core, carried as an even handle.
 * Only its handle is carried here: the stand-in core makes none (a Java RouteRequestGenerator crosses as an odd
 * handle instead), so clone passes the handle on, free does nothing and the method throws.
 */
public class RouteRequestGeneratorImpl implements Disposable, AutoCloseable, RouteRequestGenerator {
    private final long handle;

    public RouteRequestGeneratorImpl(UniffiWithHandle withHandle, long handle) {
        this.handle = handle;
    }

    @Override
    public RouteRequest generateRequest(UserLocation userLocation, List<Waypoint> waypoints) {
        throw new UnsupportedOperationException("the stand-in core has no native route request generator");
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
