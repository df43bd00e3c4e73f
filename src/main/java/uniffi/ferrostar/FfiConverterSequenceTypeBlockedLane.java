/*
 * Encodes a list of BlockedLane values as a four-byte count followed by each element in list
 * order. Each element is written by FfiConverterTypeBlockedLane. write and read mirror each other,
 * and allocationSize_I7RO_PI sums the per-element sizes so the total is known before writing. The
 * write, size and lower methods accept List<? extends BlockedLane>, while read and lift return
 * List<BlockedLane>.
 */
package uniffi.ferrostar;

import kotlin.collections.CollectionsKt;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public final class FfiConverterSequenceTypeBlockedLane implements FfiConverterRustBuffer<List<? extends BlockedLane>> {
   public static final FfiConverterSequenceTypeBlockedLane INSTANCE = new FfiConverterSequenceTypeBlockedLane();

   private FfiConverterSequenceTypeBlockedLane() {
   }

   @Override
   public List<BlockedLane> read(ByteBuffer buf) {
      // Each loop pass advances the buffer past exactly one element, so elements must be decoded
      // strictly in sequence after the count.
      int len = buf.getInt();
      ArrayList list = new ArrayList(len);

      for(int i = 0; i < len; ++i) {
         list.add(FfiConverterTypeBlockedLane.INSTANCE.read(buf));
      }

      return list;
   }

   @Override
   public void write(List<? extends BlockedLane> value, ByteBuffer buf) {
      // The count goes out before any element, matching the getInt that read performs first.
      buf.putInt(value.size());

      for(BlockedLane item : value) {
         FfiConverterTypeBlockedLane.INSTANCE.write(item, buf);
      }

   }

   @Override
   public long allocationSize_I7RO_PI(List<? extends BlockedLane> value) {
      // For example, three elements sized 5, 5 and 8 give 18 + 4 = 22 bytes.
      ArrayList sizeForEach = new ArrayList(CollectionsKt.collectionSizeOrDefault(value, 10));

      for(BlockedLane item : value) {
         long size = FfiConverterTypeBlockedLane.INSTANCE.allocationSize_I7RO_PI(item);
         sizeForEach.add(Long.valueOf(size));
      }

      // Four bytes for the element count, then each element's own size.
      return CollectionsKt.sumOfLong(sizeForEach) + 4L;
   }

   @Override
   public List<BlockedLane> lift(RustBuffer.ByValue rbuf) {
      // The cast narrows the default lift's result to the list type without checking the elements.
      return (List)FfiConverterRustBuffer.super.lift(rbuf);
   }

   @Override
   public RustBuffer.ByValue lower(List<? extends BlockedLane> value) {
      return FfiConverterRustBuffer.super.lower(value);
   }

   @Override
   public List<BlockedLane> liftFromRustBuffer(RustBuffer.ByValue rbuf) {
      return (List)FfiConverterRustBuffer.super.liftFromRustBuffer(rbuf);
   }

   @Override
   public RustBuffer.ByValue lowerIntoRustBuffer(List<? extends BlockedLane> value) {
      return FfiConverterRustBuffer.super.lowerIntoRustBuffer(value);
   }
}
