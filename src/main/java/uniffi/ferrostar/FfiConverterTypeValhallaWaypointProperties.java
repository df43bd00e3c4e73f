/*
 * Serializes ValhallaWaypointProperties as fourteen consecutive fields, each through an optional
 * converter. The field converters nest: the street-side cutoff goes through the optional road
 * class converter, and the search filter goes through the optional wrapper around the location
 * search filter converter. A whole filter record can therefore appear inline inside these bytes.
 * allocationSize, write and read all visit the fields in one fixed sequence, and that shared
 * sequence is the entire wire contract, since nothing in the buffer labels a field.
 */
package uniffi.ferrostar;

import kotlin.jvm.internal.Intrinsics;

import java.nio.ByteBuffer;

public final class FfiConverterTypeValhallaWaypointProperties implements FfiConverterRustBuffer<ValhallaWaypointProperties> {
   /**
    * Shared converter, assigned once in the static block.
    */
   public static final FfiConverterTypeValhallaWaypointProperties INSTANCE;

   private FfiConverterTypeValhallaWaypointProperties() {
   }

   @Override
   public long allocationSize_I7RO_PI(ValhallaWaypointProperties value) {
      Intrinsics.checkNotNullParameter(value, "value");
      // Fourteen terms, one per write in write, in the same order. The nested search filter's
      // share is computed by its own converter's nine-field sum through the optional wrapper.
      return FfiConverterOptionalUShort.INSTANCE.allocationSize_I7RO_PI(value.getHeading_XRpZGF0())
         + FfiConverterOptionalUShort.INSTANCE.allocationSize_I7RO_PI(value.getHeadingTolerance_XRpZGF0())
         + FfiConverterOptionalUShort.INSTANCE.allocationSize_I7RO_PI(value.getMinimumReachability_XRpZGF0())
         + FfiConverterOptionalUShort.INSTANCE.allocationSize_I7RO_PI(value.getRadius_XRpZGF0())
         + FfiConverterOptionalTypeValhallaWaypointPreferredSide.INSTANCE.allocationSize_I7RO_PI(value.getPreferredSide())
         + FfiConverterOptionalTypeGeographicCoordinate.INSTANCE.allocationSize_I7RO_PI(value.getDisplayCoordinate())
         + FfiConverterOptionalUInt.INSTANCE.allocationSize_I7RO_PI(value.getSearchCutoff_0hXNFcg())
         + FfiConverterOptionalUShort.INSTANCE.allocationSize_I7RO_PI(value.getNodeSnapTolerance_XRpZGF0())
         + FfiConverterOptionalUShort.INSTANCE.allocationSize_I7RO_PI(value.getStreetSideTolerance_XRpZGF0())
         + FfiConverterOptionalUShort.INSTANCE.allocationSize_I7RO_PI(value.getStreetSideMaxDistance_XRpZGF0())
         + FfiConverterOptionalTypeValhallaRoadClass.INSTANCE.allocationSize_I7RO_PI(value.getStreetSideCutoff())
         + FfiConverterOptionalTypeValhallaLocationSearchFilter.INSTANCE.allocationSize_I7RO_PI(value.getSearchFilter())
         + FfiConverterOptionalBoolean.INSTANCE.allocationSize_I7RO_PI(value.getAllowUturns())
         + FfiConverterOptionalString.INSTANCE.allocationSize_I7RO_PI(value.getName());
   }

   @Override
   public ValhallaWaypointProperties lift(RustBuffer.ByValue value) {
      return FfiConverterRustBuffer.super.lift(value);
   }

   @Override
   public ValhallaWaypointProperties liftFromRustBuffer(RustBuffer.ByValue value) {
      return FfiConverterRustBuffer.super.liftFromRustBuffer(value);
   }

   @Override
   public RustBuffer.ByValue lower(ValhallaWaypointProperties value) {
      return FfiConverterRustBuffer.super.lower(value);
   }

   @Override
   public RustBuffer.ByValue lowerIntoRustBuffer(ValhallaWaypointProperties value) {
      return FfiConverterRustBuffer.super.lowerIntoRustBuffer(value);
   }

   @Override
   public ValhallaWaypointProperties read(ByteBuffer buf) {
      Intrinsics.checkNotNullParameter(buf, "buf");
      // Fourteen values are decoded in sequence; the final null is passed to the constructor
      // without reading anything from buf. Seven fields share the optional UShort converter, so
      // misordering any two of them would not fail but would put one number in the other's field.
      return new ValhallaWaypointProperties(
         FfiConverterOptionalUShort.INSTANCE.read(buf),
         FfiConverterOptionalUShort.INSTANCE.read(buf),
         FfiConverterOptionalUShort.INSTANCE.read(buf),
         FfiConverterOptionalUShort.INSTANCE.read(buf),
         FfiConverterOptionalTypeValhallaWaypointPreferredSide.INSTANCE.read(buf),
         FfiConverterOptionalTypeGeographicCoordinate.INSTANCE.read(buf),
         FfiConverterOptionalUInt.INSTANCE.read(buf),
         FfiConverterOptionalUShort.INSTANCE.read(buf),
         FfiConverterOptionalUShort.INSTANCE.read(buf),
         FfiConverterOptionalUShort.INSTANCE.read(buf),
         FfiConverterOptionalTypeValhallaRoadClass.INSTANCE.read(buf),
         FfiConverterOptionalTypeValhallaLocationSearchFilter.INSTANCE.read(buf),
         FfiConverterOptionalBoolean.INSTANCE.read(buf),
         FfiConverterOptionalString.INSTANCE.read(buf),
         null
      );
   }

   @Override
   public void write(ValhallaWaypointProperties value, ByteBuffer buf) {
      Intrinsics.checkNotNullParameter(value, "value");
      Intrinsics.checkNotNullParameter(buf, "buf");
      FfiConverterOptionalUShort.INSTANCE.write(value.getHeading_XRpZGF0(), buf);
      FfiConverterOptionalUShort.INSTANCE.write(value.getHeadingTolerance_XRpZGF0(), buf);
      FfiConverterOptionalUShort.INSTANCE.write(value.getMinimumReachability_XRpZGF0(), buf);
      FfiConverterOptionalUShort.INSTANCE.write(value.getRadius_XRpZGF0(), buf);
      FfiConverterOptionalTypeValhallaWaypointPreferredSide.INSTANCE.write(value.getPreferredSide(), buf);
      FfiConverterOptionalTypeGeographicCoordinate.INSTANCE.write(value.getDisplayCoordinate(), buf);
      // The search cutoff is the only field using the optional UInt converter. Changing it here
      // without the same change in read and allocationSize would misalign every later field.
      FfiConverterOptionalUInt.INSTANCE.write(value.getSearchCutoff_0hXNFcg(), buf);
      FfiConverterOptionalUShort.INSTANCE.write(value.getNodeSnapTolerance_XRpZGF0(), buf);
      FfiConverterOptionalUShort.INSTANCE.write(value.getStreetSideTolerance_XRpZGF0(), buf);
      FfiConverterOptionalUShort.INSTANCE.write(value.getStreetSideMaxDistance_XRpZGF0(), buf);
      FfiConverterOptionalTypeValhallaRoadClass.INSTANCE.write(value.getStreetSideCutoff(), buf);
      FfiConverterOptionalTypeValhallaLocationSearchFilter.INSTANCE.write(value.getSearchFilter(), buf);
      FfiConverterOptionalBoolean.INSTANCE.write(value.getAllowUturns(), buf);
      // The name is written last, so read's final buffer read must be the optional string, placed
      // just before its trailing null.
      FfiConverterOptionalString.INSTANCE.write(value.getName(), buf);
   }

   static {
      FfiConverterTypeValhallaWaypointProperties instance = new FfiConverterTypeValhallaWaypointProperties();
      INSTANCE = instance;
   }
}
