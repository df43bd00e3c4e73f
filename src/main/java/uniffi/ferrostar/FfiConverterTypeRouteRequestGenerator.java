package uniffi.ferrostar;

import java.nio.ByteBuffer;

/**
 * Maps each generator to a 64-bit handle. An even handle wraps an object from the other side of
 * the boundary. An odd handle refers to a local implementation held in handleMap.
 */
public final class FfiConverterTypeRouteRequestGenerator implements FfiConverter<RouteRequestGenerator, Long> {
  public final static FfiConverterTypeRouteRequestGenerator INSTANCE = new FfiConverterTypeRouteRequestGenerator();

  private final static UniffiHandleMap<RouteRequestGenerator> handleMap = new UniffiHandleMap<>();

  private FfiConverterTypeRouteRequestGenerator() {}

  public final UniffiHandleMap<RouteRequestGenerator> getHandleMap$core() {
    return handleMap;
  }


  @Override
  public Long lower(RouteRequestGenerator value) {
    if (value instanceof RouteRequestGeneratorImpl) {
      // One of our own implementations: hand over a cloned handle
      return ((RouteRequestGeneratorImpl) value).uniffiCloneHandle();
    } else {
      // A custom implementation is stored in the handle map
      return handleMap.insert(value);
    }
  }

  @Override
  public RouteRequestGenerator lift(Long handle) {
    // An even handle becomes a new RouteRequestGeneratorImpl without touching handleMap.
    if ((handle & 1L) == 0L) {
      // An odd handle is removed as it is lifted, so it cannot be lifted a second time.
      return new RouteRequestGeneratorImpl(UniffiWithHandle.INSTANCE, handle);
    } else {
      // Handles with the low bit set belong to implementations kept in the handle map
      return handleMap.remove(handle);
    }
  }

  @Override
  public RouteRequestGenerator read(ByteBuffer buf) {
      return lift(buf.getLong());
  }

  @Override
  public long allocationSize_I7RO_PI(RouteRequestGenerator value) {
      // The handle is written as a long, so it takes 8 bytes.
      return 8L;
  }

  @Override
  public void write(RouteRequestGenerator value, ByteBuffer buf) {
      // Each write of a non-Impl generator adds a new handleMap entry through lower.
      buf.putLong(lower(value));
  }
}
