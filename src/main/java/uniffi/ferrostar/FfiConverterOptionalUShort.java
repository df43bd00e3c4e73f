package uniffi.ferrostar;

import R3.p_2;

import java.nio.ByteBuffer;

/**
 * Stateless shared singleton. Encodes an optional value as one flag byte, followed by the value
 * only when the flag is set.
 */
public final class FfiConverterOptionalUShort implements FfiConverterRustBuffer<p_2> {
   public static final FfiConverterOptionalUShort INSTANCE = new FfiConverterOptionalUShort();

   private FfiConverterOptionalUShort() {
   }

   // A leading flag byte tells whether a value follows.
   @Override
   public p_2 read(ByteBuffer buf) {
      // Any nonzero flag counts as present; only 0 gives null.
      return buf.get() == 0 ? null : new p_2(FfiConverterUShort.INSTANCE.read_BwKQO78(buf));
   }

   @Override
   public void write(p_2 value, ByteBuffer buf) {
      if (value == null) {
         buf.put((byte)0);
      } else {
         // The flag goes before the value because read checks it first.
         buf.put((byte)1);
         FfiConverterUShort.INSTANCE.write_vckuEUM(value.U, buf);
      }

   }

   @Override
   public long allocationSize_I7RO_PI(p_2 value) {
      // A null value costs only its flag byte.
      return value == null ? 1L : 1L + FfiConverterUShort.INSTANCE.allocationSize_AGRhNks(value.U);
   }

   @Override
   public p_2 lift(RustBuffer.ByValue value) {
      return (p_2)FfiConverterRustBuffer.super.lift(value);
   }

   @Override
   public RustBuffer.ByValue lower(p_2 value) {
      return FfiConverterRustBuffer.super.lower(value);
   }

   @Override
   public p_2 liftFromRustBuffer(RustBuffer.ByValue rbuf) {
      return FfiConverter.super.liftFromRustBuffer(rbuf);
   }

   @Override
   public RustBuffer.ByValue lowerIntoRustBuffer(p_2 value) {
      return FfiConverter.super.lowerIntoRustBuffer(value);
   }
}
