package uniffi.ferrostar;

import java.nio.ByteBuffer;

/**
 * Maps each parser to a 64-bit handle. An even handle wraps an object from the other side of the
 * boundary. An odd handle refers to a local implementation held in handleMap.
 */
public final class FfiConverterTypeRouteResponseParser implements FfiConverter<RouteResponseParser, Long> {
  public final static FfiConverterTypeRouteResponseParser INSTANCE = new FfiConverterTypeRouteResponseParser();

  private final static UniffiHandleMap<RouteResponseParser> handleMap = new UniffiHandleMap<>();

  private FfiConverterTypeRouteResponseParser() {}

  public final UniffiHandleMap<RouteResponseParser> getHandleMap$core() {
    return handleMap;
  }


  @Override
  public Long lower(RouteResponseParser value) {
    if (value instanceof RouteResponseParserImpl) {
      // One of our own implementations: hand over a cloned handle
      return ((RouteResponseParserImpl) value).uniffiCloneHandle();
    } else {
      // A custom implementation is stored in the handle map
      return handleMap.insert(value);
    }
  }

  @Override
  public RouteResponseParser lift(Long handle) {
    // An even handle becomes a new RouteResponseParserImpl without touching handleMap.
    if ((handle & 1L) == 0L) {
      // An odd handle is removed as it is lifted, so it can be lifted only once.
      return new RouteResponseParserImpl(UniffiWithHandle.INSTANCE, handle);
    } else {
      // Handles with the low bit set belong to implementations kept in the handle map
      return handleMap.remove(handle);
    }
  }

  @Override
  public RouteResponseParser read(ByteBuffer buf) {
      return lift(buf.getLong());
  }

  @Override
  public long allocationSize_I7RO_PI(RouteResponseParser value) {
      // The handle is written as a long, so it takes 8 bytes.
      return 8L;
  }

  @Override
  public void write(RouteResponseParser value, ByteBuffer buf) {
      // Each write of a non-Impl parser adds a new handleMap entry through lower.
      buf.putLong(lower(value));
  }
}
