package uniffi.ferrostar;

import java.nio.ByteBuffer;

/**
 * None of these error variants carries fields, so each one is encoded as only its 4-byte index: 1
 * NotEnoughWaypoints, 2 JsonException, 3 UnknownRequestGenerationException.
 */
public final class FfiConverterTypeRoutingRequestGenerationError implements FfiConverterRustBuffer<RoutingRequestGenerationException> {
  public final static FfiConverterTypeRoutingRequestGenerationError INSTANCE = new FfiConverterTypeRoutingRequestGenerationError();

  private FfiConverterTypeRoutingRequestGenerationError() {}

  @Override
  public RoutingRequestGenerationException read(ByteBuffer buf) {
    RoutingRequestGenerationException result;
    int index = buf.getInt();
    // An unknown index throws a plain RuntimeException rather than returning one of these error
    // types.
    switch (index) {
      case 1:
        result = new RoutingRequestGenerationException.NotEnoughWaypoints();
        break;
      case 2:
        result = new RoutingRequestGenerationException.JsonException();
        break;
      case 3:
        result = new RoutingRequestGenerationException.UnknownRequestGenerationException();
        break;
      default:
        throw new RuntimeException( "invalid error enum value, something is very wrong!!");
    }
    return result;
  }

  @Override
  public long allocationSize_I7RO_PI(RoutingRequestGenerationException value) {
    // Every variant takes exactly 4 bytes, because only the index is written.
    if (value instanceof RoutingRequestGenerationException.NotEnoughWaypoints) {
        // Add the size for the Int that specifies the variant plus the size needed for all fields
        return 4L;
    }
    if (value instanceof RoutingRequestGenerationException.JsonException) {
        // Add the size for the Int that specifies the variant plus the size needed for all fields
        return 4L;
    }
    if (value instanceof RoutingRequestGenerationException.UnknownRequestGenerationException) {
        // Add the size for the Int that specifies the variant plus the size needed for all fields
        return 4L;
    }
    throw new RuntimeException("invalid enum value, something is very wrong!!");
  }

  @Override
  public void write(RoutingRequestGenerationException value, ByteBuffer buf) {
    // These indices must match the cases in read, or an error would come back as a different
    // variant.
    if (value instanceof RoutingRequestGenerationException.NotEnoughWaypoints) {
      buf.putInt(1);
      return;
    }
    if (value instanceof RoutingRequestGenerationException.JsonException) {
      buf.putInt(2);
      return;
    }
    if (value instanceof RoutingRequestGenerationException.UnknownRequestGenerationException) {
      buf.putInt(3);
      return;
    }
  }

}
