/*
 * Serializes a list of strings into a byte buffer as a four-byte element count followed by each
 * string in order. Each element is handled by FfiConverterString. read consumes exactly the bytes
 * that write produces, and allocationSize_I7RO_PI predicts that length so a buffer can be sized
 * before writing. The lift and lower methods only forward to the FfiConverterRustBuffer defaults.
 */
package uniffi.ferrostar;

import kotlin.collections.CollectionsKt;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public final class FfiConverterSequenceString implements FfiConverterRustBuffer<List<String>> {
   public static final FfiConverterSequenceString INSTANCE = new FfiConverterSequenceString();

   private FfiConverterSequenceString() {
   }

   @Override
   public List<String> read(ByteBuffer buf) {
      // The count must sit at the buffer's current position. A negative count makes the ArrayList
      // constructor throw IllegalArgumentException, and a count of 0 returns an empty list.
      int len = buf.getInt();
      ArrayList list = new ArrayList(len);

      for(int i = 0; i < len; ++i) {
         list.add(FfiConverterString.INSTANCE.read(buf));
      }

      return list;
   }

   @Override
   public void write(List<String> value, ByteBuffer buf) {
      // Elements follow in iteration order, which is the order read rebuilds them in.
      buf.putInt(value.size());

      for(String item : value) {
         FfiConverterString.INSTANCE.write(item, buf);
      }

   }

   @Override
   public long allocationSize_I7RO_PI(List<String> value) {
      // The scratch list is only presized here. An empty input sums to 0, so it costs 0 + 4 = 4
      // bytes.
      ArrayList sizeForEach = new ArrayList(CollectionsKt.collectionSizeOrDefault(value, 10));

      for(String item : value) {
         long size = FfiConverterString.INSTANCE.allocationSize_I7RO_PI(item);
         sizeForEach.add(Long.valueOf(size));
      }

      // Four bytes for the element count, then each element's own size.
      return CollectionsKt.sumOfLong(sizeForEach) + 4L;
   }

   @Override
   public List<String> lift(RustBuffer.ByValue rbuf) {
      // The cast only narrows the default's result to the declared type; it checks no elements.
      return (List)FfiConverterRustBuffer.super.lift(rbuf);
   }

   @Override
   public RustBuffer.ByValue lower(List<String> value) {
      return FfiConverterRustBuffer.super.lower(value);
   }

   @Override
   public List<String> liftFromRustBuffer(RustBuffer.ByValue rbuf) {
      return (List)FfiConverterRustBuffer.super.liftFromRustBuffer(rbuf);
   }

   @Override
   public RustBuffer.ByValue lowerIntoRustBuffer(List<String> value) {
      return FfiConverterRustBuffer.super.lowerIntoRustBuffer(value);
   }
}
