/*
 * Converts a route step record to and from a byte buffer. A step has only one form, so it carries
 * no tag. Its fields are written back to back, and read, allocationSize and write must list them
 * in the identical order. allocationSize sums each field's encoded size so that the caller can
 * reserve space before write fills the buffer.
 */
package uniffi.ferrostar;

import java.nio.ByteBuffer;

public final class FfiConverterTypeRouteStep implements FfiConverterRustBuffer<RouteStep> {
  public final static FfiConverterTypeRouteStep INSTANCE = new FfiConverterTypeRouteStep();

  private FfiConverterTypeRouteStep() {}

  @Override
  public RouteStep read(ByteBuffer buf) {
    // The constructor arguments are read strictly in buffer order. Distance and duration are both
    // doubles, so swapping them would still compile but would silently exchange their values.
    return new RouteStep(
      FfiConverterSequenceTypeGeographicCoordinate.INSTANCE.read(buf),
      FfiConverterDouble.INSTANCE.read(buf),
      FfiConverterDouble.INSTANCE.read(buf),
      FfiConverterOptionalString.INSTANCE.read(buf),
      FfiConverterSequenceString.INSTANCE.read(buf),
      FfiConverterString.INSTANCE.read(buf),
      FfiConverterSequenceTypeVisualInstruction.INSTANCE.read(buf),
      FfiConverterSequenceTypeSpokenInstruction.INSTANCE.read(buf),
      FfiConverterOptionalSequenceString.INSTANCE.read(buf),
      FfiConverterSequenceTypeIncident.INSTANCE.read(buf),
      FfiConverterOptionalTypeDrivingSide.INSTANCE.read(buf),
      FfiConverterOptionalUByte.INSTANCE.read(buf),
      null
    );
  }

  @Override
  public long allocationSize_I7RO_PI(RouteStep value) {
    // No tag bytes are counted here, unlike tagged types. The total is just the sum of the field
    // sizes.
    return (
            FfiConverterSequenceTypeGeographicCoordinate.INSTANCE.allocationSize_I7RO_PI(value.getGeometry())
            + FfiConverterDouble.INSTANCE.allocationSize_I7RO_PI_2(value.getDistance())
            + FfiConverterDouble.INSTANCE.allocationSize_I7RO_PI_2(value.getDuration())
            + FfiConverterOptionalString.INSTANCE.allocationSize_I7RO_PI(value.getRoadName())
            + FfiConverterSequenceString.INSTANCE.allocationSize_I7RO_PI(value.getExits())
            + FfiConverterString.INSTANCE.allocationSize_I7RO_PI(value.getInstruction())
            + FfiConverterSequenceTypeVisualInstruction.INSTANCE.allocationSize_I7RO_PI(value.getVisualInstructions())
            + FfiConverterSequenceTypeSpokenInstruction.INSTANCE.allocationSize_I7RO_PI(value.getSpokenInstructions())
            + FfiConverterOptionalSequenceString.INSTANCE.allocationSize_I7RO_PI(value.getAnnotations())
            + FfiConverterSequenceTypeIncident.INSTANCE.allocationSize_I7RO_PI(value.getIncidents())
            + FfiConverterOptionalTypeDrivingSide.INSTANCE.allocationSize_I7RO_PI(value.getDrivingSide())
            + FfiConverterOptionalUByte.INSTANCE.allocationSize_I7RO_PI(value.getRoundaboutExitNumber_7PGSa80())
    );
  }

  @Override
  public void write(RouteStep value, ByteBuffer buf) {
    // The write order mirrors read field for field, starting with the geometry coordinates.
    FfiConverterSequenceTypeGeographicCoordinate.INSTANCE.write(value.getGeometry(), buf);
    // Distance goes before duration, matching read.
    FfiConverterDouble.INSTANCE.write(value.getDistance(), buf);
    FfiConverterDouble.INSTANCE.write(value.getDuration(), buf);
    FfiConverterOptionalString.INSTANCE.write(value.getRoadName(), buf);
    FfiConverterSequenceString.INSTANCE.write(value.getExits(), buf);
    FfiConverterString.INSTANCE.write(value.getInstruction(), buf);
    FfiConverterSequenceTypeVisualInstruction.INSTANCE.write(value.getVisualInstructions(), buf);
    FfiConverterSequenceTypeSpokenInstruction.INSTANCE.write(value.getSpokenInstructions(), buf);
    // Annotations go through the optional list converter, so an absent list is encoded too.
    FfiConverterOptionalSequenceString.INSTANCE.write(value.getAnnotations(), buf);
    FfiConverterSequenceTypeIncident.INSTANCE.write(value.getIncidents(), buf);
    FfiConverterOptionalTypeDrivingSide.INSTANCE.write(value.getDrivingSide(), buf);
    // The roundabout exit number is the last field, so the buffer position ends right after this
    // step and the next value can start there.
    FfiConverterOptionalUByte.INSTANCE.write(value.getRoundaboutExitNumber_7PGSa80(), buf);
  }
}
