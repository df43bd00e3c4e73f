/*
 * Moves lists of Route across the byte-buffer boundary as a four-byte count followed by each route
 * in list order. Each route is written and read by FfiConverterTypeRoute. allocationSize_I7RO_PI
 * matches write's output length so the buffer can be reserved before encoding. The lift and lower
 * methods pass straight through to the interface defaults.
 */
package uniffi.ferrostar;

import kotlin.collections.CollectionsKt;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public final class FfiConverterSequenceTypeRoute implements FfiConverterRustBuffer<List<Route>> {
   public static final FfiConverterSequenceTypeRoute INSTANCE = new FfiConverterSequenceTypeRoute();

   private FfiConverterSequenceTypeRoute() {
   }

   @Override
   public List<Route> read(ByteBuffer buf) {
      // A count of 0 returns an empty list, and a negative count makes the ArrayList constructor
      // throw IllegalArgumentException.
      int len = buf.getInt();
      ArrayList list = new ArrayList(len);

      for(int i = 0; i < len; ++i) {
         list.add(FfiConverterTypeRoute.INSTANCE.read(buf));
      }

      return list;
   }

   @Override
   public void write(List<Route> value, ByteBuffer buf) {
      // The size precedes the routes because read needs it to bound its loop.
      buf.putInt(value.size());

      for(Route item : value) {
         FfiConverterTypeRoute.INSTANCE.write(item, buf);
      }

   }

   @Override
   public long allocationSize_I7RO_PI(List<Route> value) {
      // For example, two routes sized 300 and 450 need 750 + 4 = 754 bytes.
      ArrayList sizeForEach = new ArrayList(CollectionsKt.collectionSizeOrDefault(value, 10));

      for(Route item : value) {
         long size = FfiConverterTypeRoute.INSTANCE.allocationSize_I7RO_PI(item);
         sizeForEach.add(Long.valueOf(size));
      }

      // Four bytes for the element count, then each element's own size.
      return CollectionsKt.sumOfLong(sizeForEach) + 4L;
   }

   @Override
   public List<Route> lift(RustBuffer.ByValue rbuf) {
      // The cast narrows the default's result to List<Route> without checking the elements.
      return (List)FfiConverterRustBuffer.super.lift(rbuf);
   }

   @Override
   public RustBuffer.ByValue lower(List<Route> value) {
      return FfiConverterRustBuffer.super.lower(value);
   }

   @Override
   public List<Route> liftFromRustBuffer(RustBuffer.ByValue rbuf) {
      return (List)FfiConverterRustBuffer.super.liftFromRustBuffer(rbuf);
   }

   @Override
   public RustBuffer.ByValue lowerIntoRustBuffer(List<Route> value) {
      return FfiConverterRustBuffer.super.lowerIntoRustBuffer(value);
   }
}
