/*
 * Converts an optional unsigned 16-bit value to and from a byte buffer. The layout is a one-byte
 * presence flag, 0 for null and 1 otherwise, followed by the value's own encoding only when the
 * flag is set. read, write and allocationSize_I7RO_PI all follow this layout, and the lift and
 * lower methods just forward to the FfiConverterRustBuffer defaults.
 */
package uniffi.ferrostar;

import kotlin.UShort;

import java.nio.ByteBuffer;

public final class FfiConverterOptionalUShort implements FfiConverterRustBuffer<UShort> {
   /**
    * The constructor is private, so this single shared instance is the only one.
    */
   public static final FfiConverterOptionalUShort INSTANCE = new FfiConverterOptionalUShort();

   private FfiConverterOptionalUShort() {
   }

   // A leading flag byte tells whether a value follows.
   @Override
   public UShort read(ByteBuffer buf) {
      // Every nonzero flag byte counts as present, not only the 1 that write emits.
      return buf.get() == 0 ? null : UnsignedBox.boxUShort(FfiConverterUShort.INSTANCE.read_BwKQO78(buf));
   }

   @Override
   public void write(UShort value, ByteBuffer buf) {
      if (value == null) {
         buf.put((byte)0);
      } else {
         buf.put((byte)1);
         // The flag is written first, so read can decide before touching the value bytes.
         FfiConverterUShort.INSTANCE.write_vckuEUM(UnsignedBox.unboxUShort(value), buf);
      }

   }

   @Override
   public long allocationSize_I7RO_PI(UShort value) {
      // A null needs only the flag byte, giving 1; a present value adds its own size on top of
      // that 1.
      return value == null ? 1L : 1L + FfiConverterUShort.INSTANCE.allocationSize_AGRhNks(UnsignedBox.unboxUShort(value));
   }

   @Override
   public UShort lift(RustBuffer.ByValue value) {
      return (UShort)FfiConverterRustBuffer.super.lift(value);
   }

   @Override
   public RustBuffer.ByValue lower(UShort value) {
      return FfiConverterRustBuffer.super.lower(value);
   }

   @Override
   public UShort liftFromRustBuffer(RustBuffer.ByValue rbuf) {
      return FfiConverterRustBuffer.super.liftFromRustBuffer(rbuf);
   }

   @Override
   public RustBuffer.ByValue lowerIntoRustBuffer(UShort value) {
      return FfiConverterRustBuffer.super.lowerIntoRustBuffer(value);
   }
}
