/*
 * Moves lists of GeographicCoordinate across the byte-buffer boundary. The format is a four-byte
 * element count, then each coordinate encoded by FfiConverterTypeGeographicCoordinate in list
 * order. read reverses write exactly. allocationSize_I7RO_PI adds up the per-element sizes plus
 * the count so a caller can reserve space first. lift, lower and their RustBuffer variants add
 * nothing of their own and forward to the interface defaults, which drive these three methods.
 */
package uniffi.ferrostar;

import kotlin.collections.CollectionsKt;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public final class FfiConverterSequenceTypeGeographicCoordinate
   implements FfiConverterRustBuffer<List<GeographicCoordinate>> {
   public static final FfiConverterSequenceTypeGeographicCoordinate INSTANCE = new FfiConverterSequenceTypeGeographicCoordinate();

   private FfiConverterSequenceTypeGeographicCoordinate() {
   }

   @Override
   public List<GeographicCoordinate> read(ByteBuffer buf) {
      // The count is read in the ByteBuffer's current byte order, which must be the same order
      // write used.
      int len = buf.getInt();
      ArrayList list = new ArrayList(len);

      for(int i = 0; i < len; ++i) {
         list.add(FfiConverterTypeGeographicCoordinate.INSTANCE.read(buf));
      }

      return list;
   }

   @Override
   public void write(List<GeographicCoordinate> value, ByteBuffer buf) {
      // size() is written as the count before any element, so the reader knows how many
      // coordinates to expect.
      buf.putInt(value.size());

      for(GeographicCoordinate item : value) {
         FfiConverterTypeGeographicCoordinate.INSTANCE.write(item, buf);
      }

   }

   @Override
   public long allocationSize_I7RO_PI(List<GeographicCoordinate> value) {
      // For example, if every element sizes to 16 bytes, 100 coordinates need 1600 + 4 = 1604
      // bytes.
      ArrayList sizeForEach = new ArrayList(CollectionsKt.collectionSizeOrDefault(value, 10));

      for(GeographicCoordinate item : value) {
         long size = FfiConverterTypeGeographicCoordinate.INSTANCE.allocationSize_I7RO_PI(item);
         sizeForEach.add(Long.valueOf(size));
      }

      // Four bytes for the element count, then each element's own size.
      return CollectionsKt.sumOfLong(sizeForEach) + 4L;
   }

   @Override
   public List<GeographicCoordinate> lift(RustBuffer.ByValue rbuf) {
      // The cast narrows the default's result to List<GeographicCoordinate>; no element is
      // inspected.
      return (List)FfiConverterRustBuffer.super.lift(rbuf);
   }

   @Override
   public RustBuffer.ByValue lower(List<GeographicCoordinate> value) {
      return FfiConverterRustBuffer.super.lower(value);
   }

   @Override
   public List<GeographicCoordinate> liftFromRustBuffer(RustBuffer.ByValue rbuf) {
      return (List)FfiConverterRustBuffer.super.liftFromRustBuffer(rbuf);
   }

   @Override
   public RustBuffer.ByValue lowerIntoRustBuffer(List<GeographicCoordinate> value) {
      return FfiConverterRustBuffer.super.lowerIntoRustBuffer(value);
   }
}
