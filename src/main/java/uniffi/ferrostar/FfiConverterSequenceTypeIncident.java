/*
 * Serializes a list of Incident values as a four-byte count followed by each incident in order.
 * Each incident is read and written by FfiConverterTypeIncident. allocationSize_I7RO_PI returns
 * the exact byte length that write produces, so a buffer can be allocated before writing. The
 * remaining lift and lower methods hand off to the FfiConverterRustBuffer defaults.
 */
package uniffi.ferrostar;

import kotlin.collections.CollectionsKt;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public final class FfiConverterSequenceTypeIncident implements FfiConverterRustBuffer<List<Incident>> {
   public static final FfiConverterSequenceTypeIncident INSTANCE = new FfiConverterSequenceTypeIncident();

   private FfiConverterSequenceTypeIncident() {
   }

   @Override
   public List<Incident> read(ByteBuffer buf) {
      // A zero count yields an empty list and leaves the buffer just past the four count bytes.
      int len = buf.getInt();
      ArrayList list = new ArrayList(len);

      for(int i = 0; i < len; ++i) {
         list.add(FfiConverterTypeIncident.INSTANCE.read(buf));
      }

      return list;
   }

   @Override
   public void write(List<Incident> value, ByteBuffer buf) {
      // The count must precede the elements because read sizes its loop from it.
      buf.putInt(value.size());

      for(Incident item : value) {
         FfiConverterTypeIncident.INSTANCE.write(item, buf);
      }

   }

   @Override
   public long allocationSize_I7RO_PI(List<Incident> value) {
      // For example, two incidents sized 40 and 52 give 92 + 4 = 96 bytes.
      ArrayList sizeForEach = new ArrayList(CollectionsKt.collectionSizeOrDefault(value, 10));

      for(Incident item : value) {
         long size = FfiConverterTypeIncident.INSTANCE.allocationSize_I7RO_PI(item);
         sizeForEach.add(Long.valueOf(size));
      }

      // Four bytes for the element count, then each element's own size.
      return CollectionsKt.sumOfLong(sizeForEach) + 4L;
   }

   @Override
   public List<Incident> lift(RustBuffer.ByValue rbuf) {
      // The cast only retypes the default's result; element types are not checked.
      return (List)FfiConverterRustBuffer.super.lift(rbuf);
   }

   @Override
   public RustBuffer.ByValue lower(List<Incident> value) {
      return FfiConverterRustBuffer.super.lower(value);
   }

   @Override
   public List<Incident> liftFromRustBuffer(RustBuffer.ByValue rbuf) {
      return (List)FfiConverterRustBuffer.super.liftFromRustBuffer(rbuf);
   }

   @Override
   public RustBuffer.ByValue lowerIntoRustBuffer(List<Incident> value) {
      return FfiConverterRustBuffer.super.lowerIntoRustBuffer(value);
   }
}
