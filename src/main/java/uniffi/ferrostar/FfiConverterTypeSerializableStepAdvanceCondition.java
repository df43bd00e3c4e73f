/*
 * Encodes every SerializableStepAdvanceCondition variant as a 4-byte int tag followed by that
 * variant's fields: 1 Manual, 2 DistanceToEndOfStep, 3 DistanceFromStep, 4 DistanceEntryExit, 5
 * DistanceEntryAndSnappedExit, 6 OrAdvanceConditions, 7 AndAdvanceConditions.
 * allocationSize_I7RO_PI, write and read each branch on the same variants, so a tag number, its
 * field list and the field order must stay identical across all three. The OR and AND variants
 * hand their condition lists to FfiConverterSequenceTypeSerializableStepAdvanceCondition rather
 * than encoding the elements here.
 */
package uniffi.ferrostar;

import kotlin.NoWhenBranchMatchedException;

import kotlin.jvm.internal.Intrinsics;

import java.nio.ByteBuffer;

public final class FfiConverterTypeSerializableStepAdvanceCondition implements FfiConverterRustBuffer<SerializableStepAdvanceCondition> {
   public static final FfiConverterTypeSerializableStepAdvanceCondition INSTANCE = new FfiConverterTypeSerializableStepAdvanceCondition();

   private FfiConverterTypeSerializableStepAdvanceCondition() {
   }

   /**
    * Returns the byte count that write produces for the same value: 4 for the int tag plus the
    * sizes of the variant's fields. For example, Manual needs exactly 4, while DistanceToEndOfStep
    * needs 4 plus the two sizes FfiConverterUShort reports for its distance and accuracy.
    */
   @Override
   public long allocationSize_I7RO_PI(SerializableStepAdvanceCondition value) {
      Intrinsics.checkNotNullParameter(value, "value");
      // Manual carries no fields, so only the tag is counted.
      if (value instanceof SerializableStepAdvanceCondition.Manual) {
         return 4L;
      } else {
         FfiConverterUShort ushort;
         // conditionsSize is assigned only in the OR and AND branches, which then share the final
         // tag-plus-list sum.
         long conditionsSize;
         if (value instanceof SerializableStepAdvanceCondition.DistanceToEndOfStep) {
            ushort = FfiConverterUShort.INSTANCE;
            SerializableStepAdvanceCondition.DistanceToEndOfStep toEndOfStep = (SerializableStepAdvanceCondition.DistanceToEndOfStep)value;
            return 4L + ushort.allocationSize_AGRhNks(toEndOfStep.getDistance_Mh2AYeg()) + ushort.allocationSize_AGRhNks(toEndOfStep.getMinimumHorizontalAccuracy_Mh2AYeg());
         } else if (value instanceof SerializableStepAdvanceCondition.DistanceFromStep) {
            ushort = FfiConverterUShort.INSTANCE;
            SerializableStepAdvanceCondition.DistanceFromStep fromStep = (SerializableStepAdvanceCondition.DistanceFromStep)value;
            // DistanceFromStep also counts its deviation calculation policy after the two ushort
            // fields, matching the third value that write emits for tag 3.
            return 4L + ushort.allocationSize_AGRhNks(fromStep.getDistance_Mh2AYeg()) + ushort.allocationSize_AGRhNks(fromStep.getMinimumHorizontalAccuracy_Mh2AYeg()) + FfiConverterTypeDeviationCalculationPolicy.INSTANCE.allocationSize_I7RO_PI(fromStep.getCalculationPolicy());
         } else if (value instanceof SerializableStepAdvanceCondition.DistanceEntryExit) {
            ushort = FfiConverterUShort.INSTANCE;
            SerializableStepAdvanceCondition.DistanceEntryExit entryExit = (SerializableStepAdvanceCondition.DistanceEntryExit)value;
            // The entry/exit variants count three ushort distances and one boolean, the same
            // fields in the same order that write emits for tags 4 and 5.
            return 4L + ushort.allocationSize_AGRhNks(entryExit.getDistanceToEndOfStep_Mh2AYeg()) + ushort.allocationSize_AGRhNks(entryExit.getDistanceAfterEndStep_Mh2AYeg()) + ushort.allocationSize_AGRhNks(entryExit.getMinimumHorizontalAccuracy_Mh2AYeg()) + FfiConverterBoolean.INSTANCE.allocationSize_I7RO_PI_2(entryExit.getHasReachedEndOfCurrentStep());
         } else if (value instanceof SerializableStepAdvanceCondition.DistanceEntryAndSnappedExit) {
            ushort = FfiConverterUShort.INSTANCE;
            SerializableStepAdvanceCondition.DistanceEntryAndSnappedExit snappedExit = (SerializableStepAdvanceCondition.DistanceEntryAndSnappedExit)value;
            return 4L + ushort.allocationSize_AGRhNks(snappedExit.getDistanceToEndOfStep_Mh2AYeg()) + ushort.allocationSize_AGRhNks(snappedExit.getDistanceAfterEndStep_Mh2AYeg()) + ushort.allocationSize_AGRhNks(snappedExit.getMinimumHorizontalAccuracy_Mh2AYeg()) + FfiConverterBoolean.INSTANCE.allocationSize_I7RO_PI_2(snappedExit.getHasReachedEndOfCurrentStep());
         } else {
            if (value instanceof SerializableStepAdvanceCondition.OrAdvanceConditions) {
               conditionsSize = FfiConverterSequenceTypeSerializableStepAdvanceCondition.INSTANCE.allocationSize_I7RO_PI(((SerializableStepAdvanceCondition.OrAdvanceConditions)value).getConditions());
            } else {
               // Any subclass outside the seven checked ends here with
               // NoWhenBranchMatchedException instead of returning a wrong size.
               if (!(value instanceof SerializableStepAdvanceCondition.AndAdvanceConditions)) {
                  throw new NoWhenBranchMatchedException();
               }

               conditionsSize = FfiConverterSequenceTypeSerializableStepAdvanceCondition.INSTANCE.allocationSize_I7RO_PI(((SerializableStepAdvanceCondition.AndAdvanceConditions)value).getConditions());
            }

            return 4L + conditionsSize;
         }
      }
   }

   @Override
   public SerializableStepAdvanceCondition liftFromRustBuffer(RustBuffer.ByValue rbuf) {
      return FfiConverterRustBuffer.super.liftFromRustBuffer(rbuf);
   }

   @Override
   public RustBuffer.ByValue lowerIntoRustBuffer(SerializableStepAdvanceCondition value) {
      return FfiConverterRustBuffer.super.lowerIntoRustBuffer(value);
   }

   /**
    * Reads the tag with getInt and builds the matching variant, consuming its fields in the order
    * write put them. Because arguments are evaluated left to right, the first ushort read becomes
    * the first constructor argument.
    */
   @Override
   public SerializableStepAdvanceCondition read(ByteBuffer buf) {
      Intrinsics.checkNotNullParameter(buf, "buf");
      switch(buf.getInt()) {
      case 1:
         // Manual is returned as the shared INSTANCE, so every decoded Manual is the same object.
         return SerializableStepAdvanceCondition.Manual.INSTANCE;
      case 2:
         // The first value read is the distance and the second the minimum horizontal accuracy,
         // mirroring the two writes for tag 2.
         return new SerializableStepAdvanceCondition.DistanceToEndOfStep(FfiConverterUShort.INSTANCE.read_BwKQO78(buf), FfiConverterUShort.INSTANCE.read_BwKQO78(buf), null);
      case 3:
         return new SerializableStepAdvanceCondition.DistanceFromStep(FfiConverterUShort.INSTANCE.read_BwKQO78(buf), FfiConverterUShort.INSTANCE.read_BwKQO78(buf), FfiConverterTypeDeviationCalculationPolicy.INSTANCE.read(buf), null);
      case 4:
         return new SerializableStepAdvanceCondition.DistanceEntryExit(FfiConverterUShort.INSTANCE.read_BwKQO78(buf), FfiConverterUShort.INSTANCE.read_BwKQO78(buf), FfiConverterUShort.INSTANCE.read_BwKQO78(buf), FfiConverterBoolean.INSTANCE.read(buf), null);
      case 5:
         return new SerializableStepAdvanceCondition.DistanceEntryAndSnappedExit(FfiConverterUShort.INSTANCE.read_BwKQO78(buf), FfiConverterUShort.INSTANCE.read_BwKQO78(buf), FfiConverterUShort.INSTANCE.read_BwKQO78(buf), FfiConverterBoolean.INSTANCE.read(buf), null);
      case 6:
         return new SerializableStepAdvanceCondition.OrAdvanceConditions(FfiConverterSequenceTypeSerializableStepAdvanceCondition.INSTANCE.read(buf));
      case 7:
         return new SerializableStepAdvanceCondition.AndAdvanceConditions(FfiConverterSequenceTypeSerializableStepAdvanceCondition.INSTANCE.read(buf));
      // Any tag outside 1 to 7, for example 0 or 8, throws a RuntimeException; by then getInt has
      // already moved the buffer position past the 4 tag bytes.
      default:
         throw new RuntimeException("invalid enum value, something is very wrong!!");
      }
   }

   /**
    * Writes the tag first and then the fields, because read picks the variant from the tag before
    * reading anything else.
    */
   @Override
   public void write(SerializableStepAdvanceCondition value, ByteBuffer buf) {
      Intrinsics.checkNotNullParameter(value, "value");
      Intrinsics.checkNotNullParameter(buf, "buf");
      if (value instanceof SerializableStepAdvanceCondition.Manual) {
         buf.putInt(1);
      } else if (value instanceof SerializableStepAdvanceCondition.DistanceToEndOfStep) {
         buf.putInt(2);
         FfiConverterUShort ushort = FfiConverterUShort.INSTANCE;
         SerializableStepAdvanceCondition.DistanceToEndOfStep toEndOfStep = (SerializableStepAdvanceCondition.DistanceToEndOfStep)value;
         ushort.write_vckuEUM(toEndOfStep.getDistance_Mh2AYeg(), buf);
         ushort.write_vckuEUM(toEndOfStep.getMinimumHorizontalAccuracy_Mh2AYeg(), buf);
      } else if (value instanceof SerializableStepAdvanceCondition.DistanceFromStep) {
         buf.putInt(3);
         FfiConverterUShort ushort = FfiConverterUShort.INSTANCE;
         SerializableStepAdvanceCondition.DistanceFromStep fromStep = (SerializableStepAdvanceCondition.DistanceFromStep)value;
         ushort.write_vckuEUM(fromStep.getDistance_Mh2AYeg(), buf);
         ushort.write_vckuEUM(fromStep.getMinimumHorizontalAccuracy_Mh2AYeg(), buf);
         // The policy follows the two ushort values, matching the argument order read uses for tag
         // 3.
         FfiConverterTypeDeviationCalculationPolicy.INSTANCE.write(fromStep.getCalculationPolicy(), buf);
      } else if (value instanceof SerializableStepAdvanceCondition.DistanceEntryExit) {
         buf.putInt(4);
         FfiConverterUShort ushort = FfiConverterUShort.INSTANCE;
         SerializableStepAdvanceCondition.DistanceEntryExit entryExit = (SerializableStepAdvanceCondition.DistanceEntryExit)value;
         ushort.write_vckuEUM(entryExit.getDistanceToEndOfStep_Mh2AYeg(), buf);
         ushort.write_vckuEUM(entryExit.getDistanceAfterEndStep_Mh2AYeg(), buf);
         ushort.write_vckuEUM(entryExit.getMinimumHorizontalAccuracy_Mh2AYeg(), buf);
         // The boolean comes last for tags 4 and 5, after the three distances.
         FfiConverterBoolean.INSTANCE.write(entryExit.getHasReachedEndOfCurrentStep(), buf);
      } else if (value instanceof SerializableStepAdvanceCondition.DistanceEntryAndSnappedExit) {
         buf.putInt(5);
         FfiConverterUShort ushort = FfiConverterUShort.INSTANCE;
         SerializableStepAdvanceCondition.DistanceEntryAndSnappedExit snappedExit = (SerializableStepAdvanceCondition.DistanceEntryAndSnappedExit)value;
         ushort.write_vckuEUM(snappedExit.getDistanceToEndOfStep_Mh2AYeg(), buf);
         ushort.write_vckuEUM(snappedExit.getDistanceAfterEndStep_Mh2AYeg(), buf);
         ushort.write_vckuEUM(snappedExit.getMinimumHorizontalAccuracy_Mh2AYeg(), buf);
         FfiConverterBoolean.INSTANCE.write(snappedExit.getHasReachedEndOfCurrentStep(), buf);
      } else if (value instanceof SerializableStepAdvanceCondition.OrAdvanceConditions) {
         buf.putInt(6);
         // The whole condition list follows tag 6; AND uses tag 7 with the same layout, so only
         // the tag tells OR and AND apart.
         FfiConverterSequenceTypeSerializableStepAdvanceCondition.INSTANCE.write(((SerializableStepAdvanceCondition.OrAdvanceConditions)value).getConditions(), buf);
      } else {
         // An unlisted subclass throws before any byte is written, so the buffer is left
         // untouched.
         if (!(value instanceof SerializableStepAdvanceCondition.AndAdvanceConditions)) {
            throw new NoWhenBranchMatchedException();
         }

         buf.putInt(7);
         FfiConverterSequenceTypeSerializableStepAdvanceCondition.INSTANCE.write(((SerializableStepAdvanceCondition.AndAdvanceConditions)value).getConditions(), buf);
      }

   }

   @Override
   public SerializableStepAdvanceCondition lift(RustBuffer.ByValue value) {
      return FfiConverterRustBuffer.super.lift(value);
   }

   @Override
   public RustBuffer.ByValue lower(SerializableStepAdvanceCondition value) {
      return FfiConverterRustBuffer.super.lower(value);
   }
}
