/*
 * Converts a ValhallaLocationSearchFilter to and from the byte layout used across the Rust
 * boundary. The layout is nine consecutive fields: six optional booleans, two optional road
 * classes and an optional float. allocationSize, write and read walk those fields in the same
 * order and hand each one to its own converter, so a record's byte length is the sum of its field
 * lengths and decoding depends only on position. The lift and lower methods add nothing and defer
 * to the interface's default implementations.
 */
package uniffi.ferrostar;

import kotlin.jvm.internal.Intrinsics;

import java.nio.ByteBuffer;

public final class FfiConverterTypeValhallaLocationSearchFilter implements FfiConverterRustBuffer<ValhallaLocationSearchFilter> {
   /**
    * Single shared converter; the constructor is private and the static block is the only place an
    * instance is created, so callers go through INSTANCE.
    */
   public static final FfiConverterTypeValhallaLocationSearchFilter INSTANCE;

   private FfiConverterTypeValhallaLocationSearchFilter() {
   }

   @Override
   public long allocationSize_I7RO_PI(ValhallaLocationSearchFilter value) {
      Intrinsics.checkNotNullParameter(value, "value");
      // The nine terms must match the nine writes in write in number and order; if a field is
      // added to one and not the other, the size computed here stops matching the bytes write
      // produces.
      return FfiConverterOptionalBoolean.INSTANCE.allocationSize_I7RO_PI(value.getExcludeTunnel())
         + FfiConverterOptionalBoolean.INSTANCE.allocationSize_I7RO_PI(value.getExcludeBridge())
         + FfiConverterOptionalBoolean.INSTANCE.allocationSize_I7RO_PI(value.getExcludeTolls())
         + FfiConverterOptionalBoolean.INSTANCE.allocationSize_I7RO_PI(value.getExcludeFerry())
         + FfiConverterOptionalBoolean.INSTANCE.allocationSize_I7RO_PI(value.getExcludeRamp())
         + FfiConverterOptionalBoolean.INSTANCE.allocationSize_I7RO_PI(value.getExcludeClosures())
         + FfiConverterOptionalTypeValhallaRoadClass.INSTANCE.allocationSize_I7RO_PI(value.getMinRoadClass())
         + FfiConverterOptionalTypeValhallaRoadClass.INSTANCE.allocationSize_I7RO_PI(value.getMaxRoadClass())
         + FfiConverterOptionalFloat.INSTANCE.allocationSize_I7RO_PI(value.getLevel());
   }

   @Override
   public ValhallaLocationSearchFilter lift(RustBuffer.ByValue value) {
      return FfiConverterRustBuffer.super.lift(value);
   }

   @Override
   public ValhallaLocationSearchFilter liftFromRustBuffer(RustBuffer.ByValue value) {
      return FfiConverterRustBuffer.super.liftFromRustBuffer(value);
   }

   @Override
   public RustBuffer.ByValue lower(ValhallaLocationSearchFilter value) {
      return FfiConverterRustBuffer.super.lower(value);
   }

   @Override
   public RustBuffer.ByValue lowerIntoRustBuffer(ValhallaLocationSearchFilter value) {
      return FfiConverterRustBuffer.super.lowerIntoRustBuffer(value);
   }

   @Override
   public ValhallaLocationSearchFilter read(ByteBuffer buf) {
      Intrinsics.checkNotNullParameter(buf, "buf");
      // Java evaluates constructor arguments left to right, so each read takes the next field from
      // buf in the order write emitted them. Minimum and maximum road class share one converter,
      // as do the six booleans, so swapping two of them here without the same swap in write would
      // decode silently into the wrong fields.
      return new ValhallaLocationSearchFilter(
         FfiConverterOptionalBoolean.INSTANCE.read(buf),
         FfiConverterOptionalBoolean.INSTANCE.read(buf),
         FfiConverterOptionalBoolean.INSTANCE.read(buf),
         FfiConverterOptionalBoolean.INSTANCE.read(buf),
         FfiConverterOptionalBoolean.INSTANCE.read(buf),
         FfiConverterOptionalBoolean.INSTANCE.read(buf),
         FfiConverterOptionalTypeValhallaRoadClass.INSTANCE.read(buf),
         FfiConverterOptionalTypeValhallaRoadClass.INSTANCE.read(buf),
         FfiConverterOptionalFloat.INSTANCE.read(buf)
      );
   }

   @Override
   public void write(ValhallaLocationSearchFilter value, ByteBuffer buf) {
      Intrinsics.checkNotNullParameter(value, "value");
      Intrinsics.checkNotNullParameter(buf, "buf");
      FfiConverterOptionalBoolean.INSTANCE.write(value.getExcludeTunnel(), buf);
      FfiConverterOptionalBoolean.INSTANCE.write(value.getExcludeBridge(), buf);
      FfiConverterOptionalBoolean.INSTANCE.write(value.getExcludeTolls(), buf);
      FfiConverterOptionalBoolean.INSTANCE.write(value.getExcludeFerry(), buf);
      FfiConverterOptionalBoolean.INSTANCE.write(value.getExcludeRamp(), buf);
      FfiConverterOptionalBoolean.INSTANCE.write(value.getExcludeClosures(), buf);
      FfiConverterOptionalTypeValhallaRoadClass.INSTANCE.write(value.getMinRoadClass(), buf);
      FfiConverterOptionalTypeValhallaRoadClass.INSTANCE.write(value.getMaxRoadClass(), buf);
      FfiConverterOptionalFloat.INSTANCE.write(value.getLevel(), buf);
   }

   static {
      FfiConverterTypeValhallaLocationSearchFilter instance = new FfiConverterTypeValhallaLocationSearchFilter();
      INSTANCE = instance;
   }
}
