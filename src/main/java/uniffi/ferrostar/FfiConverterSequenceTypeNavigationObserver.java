/*
 * Encodes lists of NavigationObserver as a four-byte count followed by each observer in list
 * order. Each observer is passed to FfiConverterTypeNavigationObserver for its own bytes. read
 * consumes what write produced, and allocationSize_I7RO_PI adds the count to each element's size
 * so the total is known in advance. The input side accepts List<? extends NavigationObserver>,
 * while read and lift return List<NavigationObserver>. The lift and lower methods forward to the
 * FfiConverterRustBuffer defaults.
 */
package uniffi.ferrostar;

import kotlin.collections.CollectionsKt;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public final class FfiConverterSequenceTypeNavigationObserver
   implements FfiConverterRustBuffer<List<? extends NavigationObserver>> {
   public static final FfiConverterSequenceTypeNavigationObserver INSTANCE = new FfiConverterSequenceTypeNavigationObserver();

   private FfiConverterSequenceTypeNavigationObserver() {
   }

   @Override
   public List<NavigationObserver> read(ByteBuffer buf) {
      // The ArrayList is presized to the decoded count, so reading a zero count allocates an empty
      // list and loops zero times.
      int len = buf.getInt();
      ArrayList list = new ArrayList(len);

      for(int i = 0; i < len; ++i) {
         list.add(FfiConverterTypeNavigationObserver.INSTANCE.read(buf));
      }

      return list;
   }

   @Override
   public void write(List<? extends NavigationObserver> value, ByteBuffer buf) {
      // The count is written first, in the buffer's byte order, and the element bytes follow it.
      buf.putInt(value.size());

      for(NavigationObserver item : value) {
         FfiConverterTypeNavigationObserver.INSTANCE.write(item, buf);
      }

   }

   @Override
   public long allocationSize_I7RO_PI(List<? extends NavigationObserver> value) {
      // For example, three observers of 8 bytes each give 24 + 4 = 28 bytes.
      ArrayList sizeForEach = new ArrayList(CollectionsKt.collectionSizeOrDefault(value, 10));

      for(NavigationObserver item : value) {
         long size = FfiConverterTypeNavigationObserver.INSTANCE.allocationSize_I7RO_PI(item);
         sizeForEach.add(Long.valueOf(size));
      }

      // Four bytes for the element count, then each element's own size.
      return CollectionsKt.sumOfLong(sizeForEach) + 4L;
   }

   @Override
   public List<NavigationObserver> lift(RustBuffer.ByValue rbuf) {
      // The cast narrows the default's result to List<NavigationObserver>; the elements are not
      // checked.
      return (List)FfiConverterRustBuffer.super.lift(rbuf);
   }

   @Override
   public RustBuffer.ByValue lower(List<? extends NavigationObserver> value) {
      return FfiConverterRustBuffer.super.lower(value);
   }

   @Override
   public List<NavigationObserver> liftFromRustBuffer(RustBuffer.ByValue rbuf) {
      return (List)FfiConverterRustBuffer.super.liftFromRustBuffer(rbuf);
   }

   @Override
   public RustBuffer.ByValue lowerIntoRustBuffer(List<? extends NavigationObserver> value) {
      return FfiConverterRustBuffer.super.lowerIntoRustBuffer(value);
   }
}
