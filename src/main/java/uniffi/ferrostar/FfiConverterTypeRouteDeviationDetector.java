package uniffi.ferrostar;

import java.nio.ByteBuffer;

/**
 * Maps each detector to a 64-bit handle. An even handle wraps an object from the other side of the
 * boundary. An odd handle refers to a local implementation held in handleMap.
 */
public final class FfiConverterTypeRouteDeviationDetector implements FfiConverter<RouteDeviationDetector, Long> {
  public final static FfiConverterTypeRouteDeviationDetector INSTANCE = new FfiConverterTypeRouteDeviationDetector();

  private final static UniffiHandleMap<RouteDeviationDetector> handleMap = new UniffiHandleMap<>();

  private FfiConverterTypeRouteDeviationDetector() {}

  public final UniffiHandleMap<RouteDeviationDetector> getHandleMap$core() {
    return handleMap;
  }


  @Override
  public Long lower(RouteDeviationDetector value) {
    if (value instanceof RouteDeviationDetectorImpl) {
      // One of our own implementations: hand over a cloned handle
      return ((RouteDeviationDetectorImpl) value).uniffiCloneHandle();
    } else {
      // A custom implementation is stored in the handle map
      return handleMap.insert(value);
    }
  }

  @Override
  public RouteDeviationDetector lift(Long handle) {
    // An even handle is wrapped in a new RouteDeviationDetectorImpl, and handleMap is not
    // consulted.
    if ((handle & 1L) == 0L) {
      // An odd handle is removed from the map as it is lifted, so each inserted handle can be
      // lifted only once.
      return new RouteDeviationDetectorImpl(UniffiWithHandle.INSTANCE, handle);
    } else {
      // Handles with the low bit set belong to implementations kept in the handle map
      return handleMap.remove(handle);
    }
  }

  @Override
  public RouteDeviationDetector read(ByteBuffer buf) {
      return lift(buf.getLong());
  }

  @Override
  public long allocationSize_I7RO_PI(RouteDeviationDetector value) {
      // The handle is written as a long, so it takes 8 bytes.
      return 8L;
  }

  @Override
  public void write(RouteDeviationDetector value, ByteBuffer buf) {
      // This goes through lower, so each write of a non-Impl detector adds a new handleMap entry.
      buf.putLong(lower(value));
  }
}
