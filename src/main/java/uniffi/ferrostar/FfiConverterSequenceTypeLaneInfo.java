/*
 * Converts lists of LaneInfo to and from a byte buffer. The layout is a four-byte element count
 * followed by each lane encoded by FfiConverterTypeLaneInfo in list order. read and write must
 * stay in step, and allocationSize_I7RO_PI computes the same length that write emits so the buffer
 * can be reserved beforehand. The lift and lower members add nothing beyond the interface
 * defaults.
 */
package uniffi.ferrostar;

import kotlin.collections.CollectionsKt;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public final class FfiConverterSequenceTypeLaneInfo implements FfiConverterRustBuffer<List<LaneInfo>> {
   public static final FfiConverterSequenceTypeLaneInfo INSTANCE = new FfiConverterSequenceTypeLaneInfo();

   private FfiConverterSequenceTypeLaneInfo() {
   }

   @Override
   public List<LaneInfo> read(ByteBuffer buf) {
      // The count decides how many elements are consumed. A negative count throws from the
      // ArrayList constructor before anything else is read.
      int len = buf.getInt();
      ArrayList list = new ArrayList(len);

      for(int i = 0; i < len; ++i) {
         list.add(FfiConverterTypeLaneInfo.INSTANCE.read(buf));
      }

      return list;
   }

   @Override
   public void write(List<LaneInfo> value, ByteBuffer buf) {
      // Writing the size first lets read allocate its list at the right capacity.
      buf.putInt(value.size());

      for(LaneInfo item : value) {
         FfiConverterTypeLaneInfo.INSTANCE.write(item, buf);
      }

   }

   @Override
   public long allocationSize_I7RO_PI(List<LaneInfo> value) {
      // For example, four lanes of 12 bytes each need 48 + 4 = 52 bytes, and an empty list needs
      // just 4.
      ArrayList sizeForEach = new ArrayList(CollectionsKt.collectionSizeOrDefault(value, 10));

      for(LaneInfo item : value) {
         long size = FfiConverterTypeLaneInfo.INSTANCE.allocationSize_I7RO_PI(item);
         sizeForEach.add(Long.valueOf(size));
      }

      // Four bytes for the element count, then each element's own size.
      return CollectionsKt.sumOfLong(sizeForEach) + 4L;
   }

   @Override
   public List<LaneInfo> lift(RustBuffer.ByValue rbuf) {
      // The cast narrows the default lift result to List<LaneInfo> without checking elements.
      return (List)FfiConverterRustBuffer.super.lift(rbuf);
   }

   @Override
   public RustBuffer.ByValue lower(List<LaneInfo> value) {
      return FfiConverterRustBuffer.super.lower(value);
   }

   @Override
   public List<LaneInfo> liftFromRustBuffer(RustBuffer.ByValue rbuf) {
      return (List)FfiConverterRustBuffer.super.liftFromRustBuffer(rbuf);
   }

   @Override
   public RustBuffer.ByValue lowerIntoRustBuffer(List<LaneInfo> value) {
      return FfiConverterRustBuffer.super.lowerIntoRustBuffer(value);
   }
}
