/*
 * Converts the route deviation tracking setting to and from a byte buffer. Each value is a 4-byte
 * variant tag followed by that variant's fields. read dispatches on the tag, allocationSize gives
 * the exact byte count to reserve before write, and write emits the tag and fields in the order
 * read consumes them. All three methods must stay in step, or decoding drifts out of alignment.
 */
package uniffi.ferrostar;

import java.nio.ByteBuffer;

public final class FfiConverterTypeRouteDeviationTracking implements FfiConverterRustBuffer<RouteDeviationTracking> {
  public final static FfiConverterTypeRouteDeviationTracking INSTANCE = new FfiConverterTypeRouteDeviationTracking();

  private FfiConverterTypeRouteDeviationTracking() {}

  @Override
  public RouteDeviationTracking read(ByteBuffer buf) {
    RouteDeviationTracking result;
    // The tag comes first: 1 is None, 2 is StaticThreshold and 3 is Custom, the same numbers write
    // emits.
    int index = buf.getInt();
    switch (index) {
      case 1:
        result = RouteDeviationTracking.None.INSTANCE;
        break;
      case 2:
        // The accuracy is read before the deviation because write puts them in that order, and
        // swapping the two would misread the buffer.
        result = new RouteDeviationTracking.StaticThreshold(
          FfiConverterUShort.INSTANCE.read_BwKQO78(buf),
          FfiConverterDouble.INSTANCE.read(buf),
          null
          );
        break;
      case 3:
        // The detector arrives as an 8-byte handle, and reading lifts it into a detector object.
        result = new RouteDeviationTracking.Custom(
          FfiConverterTypeRouteDeviationDetector.INSTANCE.read(buf)
          );
        break;
      default:
        // Any other tag means the buffer does not follow this layout, so decoding stops instead of
        // guessing.
        throw new RuntimeException( "invalid enum value, something is very wrong!!");
    }
    return result;
  }

  @Override
  public long allocationSize_I7RO_PI(RouteDeviationTracking value) {
    if (value instanceof RouteDeviationTracking.None) {
        // Add the size for the Int that specifies the variant plus the size needed for all fields
        return (
            4L
        );
    }
    if (value instanceof RouteDeviationTracking.StaticThreshold) {
        // Add the size for the Int that specifies the variant plus the size needed for all fields
        return (
            4L
            + FfiConverterUShort.INSTANCE.allocationSize_AGRhNks(((RouteDeviationTracking.StaticThreshold)value).getMinimumHorizontalAccuracy_Mh2AYeg())
            + FfiConverterDouble.INSTANCE.allocationSize_I7RO_PI_2(((RouteDeviationTracking.StaticThreshold)value).getMaxAcceptableDeviation())
        );
    }
    // For example, Custom takes 4 tag bytes plus 8 bytes for the detector handle, 12 bytes in
    // total.
    if (value instanceof RouteDeviationTracking.Custom) {
        // Add the size for the Int that specifies the variant plus the size needed for all fields
        return (
            4L
            + FfiConverterTypeRouteDeviationDetector.INSTANCE.allocationSize_I7RO_PI(((RouteDeviationTracking.Custom)value).getDetector())
        );
    }
    // A null value also ends up here, because instanceof is false for null.
    throw new RuntimeException("invalid enum value, something is very wrong!!");
  }

  @Override
  public void write(RouteDeviationTracking value, ByteBuffer buf) {
    if (value instanceof RouteDeviationTracking.None) {
      // None carries no fields, so it is written as its tag alone.
      buf.putInt(1);
      return;
    }
    if (value instanceof RouteDeviationTracking.StaticThreshold) {
      buf.putInt(2);
      FfiConverterUShort.INSTANCE.write_vckuEUM(((RouteDeviationTracking.StaticThreshold)value).getMinimumHorizontalAccuracy_Mh2AYeg(), buf);
      FfiConverterDouble.INSTANCE.write(((RouteDeviationTracking.StaticThreshold)value).getMaxAcceptableDeviation(), buf);
      return;
    }
    if (value instanceof RouteDeviationTracking.Custom) {
      buf.putInt(3);
      // Writing the detector lowers it, and for an implementation other than the built-in one,
      // each call passes it to the handle map's insert.
      FfiConverterTypeRouteDeviationDetector.INSTANCE.write(((RouteDeviationTracking.Custom)value).getDetector(), buf);
      return;
    }
  }

}
