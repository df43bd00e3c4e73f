/*
 * Serializes a list of NavigationRecordingEvent values as a four-byte element count followed by
 * each event in order. Every event is delegated to FfiConverterTypeNavigationRecordingEvent. Event
 * order is preserved in both directions because write iterates the list and read appends in the
 * order elements are decoded. allocationSize_I7RO_PI returns the exact length write emits, so a
 * buffer can be sized up front. The lift and lower members only forward to the
 * FfiConverterRustBuffer defaults.
 */
package uniffi.ferrostar;

import kotlin.collections.CollectionsKt;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public final class FfiConverterSequenceTypeNavigationRecordingEvent
   implements FfiConverterRustBuffer<List<NavigationRecordingEvent>> {
   public static final FfiConverterSequenceTypeNavigationRecordingEvent INSTANCE = new FfiConverterSequenceTypeNavigationRecordingEvent();

   private FfiConverterSequenceTypeNavigationRecordingEvent() {
   }

   @Override
   public List<NavigationRecordingEvent> read(ByteBuffer buf) {
      // Reading must start exactly at the count. Each pass then advances the buffer past one
      // event.
      int len = buf.getInt();
      ArrayList list = new ArrayList(len);

      for(int i = 0; i < len; ++i) {
         list.add(FfiConverterTypeNavigationRecordingEvent.INSTANCE.read(buf));
      }

      return list;
   }

   @Override
   public void write(List<NavigationRecordingEvent> value, ByteBuffer buf) {
      // The count written here is what read uses to know when to stop.
      buf.putInt(value.size());

      for(NavigationRecordingEvent item : value) {
         FfiConverterTypeNavigationRecordingEvent.INSTANCE.write(item, buf);
      }

   }

   @Override
   public long allocationSize_I7RO_PI(List<NavigationRecordingEvent> value) {
      // For example, events sized 20, 30 and 25 give 75 + 4 = 79 bytes, and an empty list gives 4.
      ArrayList sizeForEach = new ArrayList(CollectionsKt.collectionSizeOrDefault(value, 10));

      for(NavigationRecordingEvent item : value) {
         long size = FfiConverterTypeNavigationRecordingEvent.INSTANCE.allocationSize_I7RO_PI(item);
         sizeForEach.add(Long.valueOf(size));
      }

      // Four bytes for the element count, then each element's own size.
      return CollectionsKt.sumOfLong(sizeForEach) + 4L;
   }

   @Override
   public List<NavigationRecordingEvent> lift(RustBuffer.ByValue rbuf) {
      // The cast retypes the default lift's result only; elements are not checked.
      return (List)FfiConverterRustBuffer.super.lift(rbuf);
   }

   @Override
   public RustBuffer.ByValue lower(List<NavigationRecordingEvent> value) {
      return FfiConverterRustBuffer.super.lower(value);
   }

   @Override
   public List<NavigationRecordingEvent> liftFromRustBuffer(RustBuffer.ByValue rbuf) {
      return (List)FfiConverterRustBuffer.super.liftFromRustBuffer(rbuf);
   }

   @Override
   public RustBuffer.ByValue lowerIntoRustBuffer(List<NavigationRecordingEvent> value) {
      return FfiConverterRustBuffer.super.lowerIntoRustBuffer(value);
   }
}
