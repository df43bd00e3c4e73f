/*
 * Converts an outgoing HTTP route request, either a POST or a GET, to and from a byte buffer. Each
 * value starts with a 4-byte tag, 1 for POST and 2 for GET, followed by its fields in a fixed
 * order shared by read, allocationSize and write. allocationSize gives the byte count to reserve
 * before write fills the buffer.
 */
package uniffi.ferrostar;

import java.nio.ByteBuffer;

public final class FfiConverterTypeRouteRequest implements FfiConverterRustBuffer<RouteRequest> {
  public final static FfiConverterTypeRouteRequest INSTANCE = new FfiConverterTypeRouteRequest();

  private FfiConverterTypeRouteRequest() {}

  @Override
  public RouteRequest read(ByteBuffer buf) {
    RouteRequest result;
    int index = buf.getInt();
    switch (index) {
      case 1:
        // POST fields arrive as URL, then header map, then body bytes, and this order must match
        // write exactly.
        result = new RouteRequest.HttpPost(
          FfiConverterString.INSTANCE.read(buf),
          FfiConverterMapStringString.INSTANCE.read(buf),
          FfiConverterByteArray.INSTANCE.read(buf)
          );
        break;
      case 2:
        // GET has no body, so after tag 2 the buffer holds only the URL and the header map.
        result = new RouteRequest.HttpGet(
          FfiConverterString.INSTANCE.read(buf),
          FfiConverterMapStringString.INSTANCE.read(buf)
          );
        break;
      default:
        // An unknown tag means the buffer is out of step with this layout.
        throw new RuntimeException( "invalid enum value, something is very wrong!!");
    }
    return result;
  }

  @Override
  public long allocationSize_I7RO_PI(RouteRequest value) {
    // The size adds the tag to each field's encoded size, using the same converters that write
    // uses so that the reserved space fits.
    if (value instanceof RouteRequest.HttpPost) {
        // Add the size for the Int that specifies the variant plus the size needed for all fields
        return (
            4L
            + FfiConverterString.INSTANCE.allocationSize_I7RO_PI(((RouteRequest.HttpPost)value).getUrl())
            + FfiConverterMapStringString.INSTANCE.allocationSize_I7RO_PI(((RouteRequest.HttpPost)value).getHeaders())
            + FfiConverterByteArray.INSTANCE.allocationSize_I7RO_PI(((RouteRequest.HttpPost)value).getBody())
        );
    }
    if (value instanceof RouteRequest.HttpGet) {
        // Add the size for the Int that specifies the variant plus the size needed for all fields
        return (
            4L
            + FfiConverterString.INSTANCE.allocationSize_I7RO_PI(((RouteRequest.HttpGet)value).getUrl())
            + FfiConverterMapStringString.INSTANCE.allocationSize_I7RO_PI(((RouteRequest.HttpGet)value).getHeaders())
        );
    }
    // Reached for a null value, because instanceof is false for null.
    throw new RuntimeException("invalid enum value, something is very wrong!!");
  }

  @Override
  public void write(RouteRequest value, ByteBuffer buf) {
    if (value instanceof RouteRequest.HttpPost) {
      // Tag 1 marks POST, and the fields follow in the order read expects.
      buf.putInt(1);
      FfiConverterString.INSTANCE.write(((RouteRequest.HttpPost)value).getUrl(), buf);
      FfiConverterMapStringString.INSTANCE.write(((RouteRequest.HttpPost)value).getHeaders(), buf);
      FfiConverterByteArray.INSTANCE.write(((RouteRequest.HttpPost)value).getBody(), buf);
      return;
    }
    if (value instanceof RouteRequest.HttpGet) {
      // Tag 2 marks GET, and no body bytes follow the headers.
      buf.putInt(2);
      FfiConverterString.INSTANCE.write(((RouteRequest.HttpGet)value).getUrl(), buf);
      FfiConverterMapStringString.INSTANCE.write(((RouteRequest.HttpGet)value).getHeaders(), buf);
      return;
    }
  }

}
