/*
 * Converts a Waypoint to and from the Rust buffer layout. A waypoint is a geographic coordinate, a
 * waypoint kind and an optional byte array of properties, and read, write and allocationSize visit
 * these three fields in the same order. The properties stay opaque bytes: this converter neither
 * builds nor parses a ValhallaWaypointProperties from them.
 */
package uniffi.ferrostar;

import kotlin.jvm.internal.Intrinsics;

import java.nio.ByteBuffer;

public final class FfiConverterTypeWaypoint implements FfiConverterRustBuffer<Waypoint> {
   /**
    * Shared converter, set once in the static block below.
    */
   public static final FfiConverterTypeWaypoint INSTANCE;

   private FfiConverterTypeWaypoint() {
   }

   @Override
   public long allocationSize_I7RO_PI(Waypoint value) {
      Intrinsics.checkNotNullParameter(value, "value");
      // The size is the coordinate's size, plus the kind's, plus the optional byte array's. It is
      // the same three fields write emits.
      return FfiConverterTypeGeographicCoordinate.INSTANCE.allocationSize_I7RO_PI(value.getCoordinate())
         + FfiConverterTypeWaypointKind.INSTANCE.allocationSize_I7RO_PI(value.getKind())
         + FfiConverterOptionalByteArray.INSTANCE.allocationSize_I7RO_PI(value.getProperties());
   }

   @Override
   public Waypoint lift(RustBuffer.ByValue value) {
      return FfiConverterRustBuffer.super.lift(value);
   }

   @Override
   public Waypoint liftFromRustBuffer(RustBuffer.ByValue value) {
      return FfiConverterRustBuffer.super.liftFromRustBuffer(value);
   }

   @Override
   public RustBuffer.ByValue lower(Waypoint value) {
      return FfiConverterRustBuffer.super.lower(value);
   }

   @Override
   public RustBuffer.ByValue lowerIntoRustBuffer(Waypoint value) {
      return FfiConverterRustBuffer.super.lowerIntoRustBuffer(value);
   }

   @Override
   public Waypoint read(ByteBuffer buf) {
      Intrinsics.checkNotNullParameter(buf, "buf");
      // The coordinate is decoded first, then the kind, then the optional properties bytes,
      // matching the order of the writes in write.
      return new Waypoint(
         FfiConverterTypeGeographicCoordinate.INSTANCE.read(buf),
         FfiConverterTypeWaypointKind.INSTANCE.read(buf),
         FfiConverterOptionalByteArray.INSTANCE.read(buf)
      );
   }

   @Override
   public void write(Waypoint value, ByteBuffer buf) {
      Intrinsics.checkNotNullParameter(value, "value");
      Intrinsics.checkNotNullParameter(buf, "buf");
      FfiConverterTypeGeographicCoordinate.INSTANCE.write(value.getCoordinate(), buf);
      FfiConverterTypeWaypointKind.INSTANCE.write(value.getKind(), buf);
      FfiConverterOptionalByteArray.INSTANCE.write(value.getProperties(), buf);
   }

   static {
      // The static initializer runs once, when the class is initialised, so INSTANCE is set before
      // any code can read it through the class.
      FfiConverterTypeWaypoint instance = new FfiConverterTypeWaypoint();
      INSTANCE = instance;
   }
}
