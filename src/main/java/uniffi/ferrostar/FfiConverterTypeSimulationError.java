/*
 * Converts SimulationException to and from a tagged byte layout: a 4-byte int tag, 1 for
 * PolylineException followed by its error string, and 2 for NotEnoughPoints with no payload. The
 * size, write and read methods branch on the same two cases, so their tag numbers and payloads
 * must agree. Any other subclass makes size and write throw NoWhenBranchMatchedException, and an
 * unknown tag makes read throw RuntimeException.
 */
package uniffi.ferrostar;

import kotlin.NoWhenBranchMatchedException;

import kotlin.jvm.internal.Intrinsics;

import java.nio.ByteBuffer;

public final class FfiConverterTypeSimulationError implements FfiConverterRustBuffer<SimulationException> {
   public static final FfiConverterTypeSimulationError INSTANCE = new FfiConverterTypeSimulationError();

   private FfiConverterTypeSimulationError() {
   }

   @Override
   public long allocationSize_I7RO_PI(SimulationException value) {
      Intrinsics.checkNotNullParameter(value, "value");
      if (value instanceof SimulationException.PolylineException) {
         // The size is the 4 tag bytes plus whatever FfiConverterString reports for the error
         // message.
         return 4L + FfiConverterString.INSTANCE.allocationSize_I7RO_PI(((SimulationException.PolylineException)value).getError());
      } else if (value instanceof SimulationException.NotEnoughPoints) {
         // NotEnoughPoints has no payload, so only the tag counts.
         return 4L;
      } else {
         throw new NoWhenBranchMatchedException();
      }
   }

   @Override
   public SimulationException liftFromRustBuffer(RustBuffer.ByValue rbuf) {
      return FfiConverterRustBuffer.super.liftFromRustBuffer(rbuf);
   }

   @Override
   public RustBuffer.ByValue lowerIntoRustBuffer(SimulationException value) {
      return FfiConverterRustBuffer.super.lowerIntoRustBuffer(value);
   }

   @Override
   public SimulationException read(ByteBuffer buf) {
      Intrinsics.checkNotNullParameter(buf, "buf");
      switch(buf.getInt()) {
      case 1:
         return new SimulationException.PolylineException(FfiConverterString.INSTANCE.read(buf));
      case 2:
         // read creates a new NotEnoughPoints object each time it decodes tag 2.
         return new SimulationException.NotEnoughPoints();
      default:
         // Any tag other than 1 or 2, for example 3, ends here after the tag bytes have been
         // consumed.
         throw new RuntimeException("invalid error enum value, something is very wrong!!");
      }
   }

   @Override
   public void write(SimulationException value, ByteBuffer buf) {
      Intrinsics.checkNotNullParameter(value, "value");
      Intrinsics.checkNotNullParameter(buf, "buf");
      if (value instanceof SimulationException.PolylineException) {
         buf.putInt(1);
         // The message is written right after tag 1, which is where read expects the string.
         FfiConverterString.INSTANCE.write(((SimulationException.PolylineException)value).getError(), buf);
      } else if (value instanceof SimulationException.NotEnoughPoints) {
         buf.putInt(2);
      } else {
         throw new NoWhenBranchMatchedException();
      }

   }

   @Override
   public SimulationException lift(RustBuffer.ByValue value) {
      return FfiConverterRustBuffer.super.lift(value);
   }

   @Override
   public RustBuffer.ByValue lower(SimulationException value) {
      return FfiConverterRustBuffer.super.lower(value);
   }
}
