/*
 * Serializes lists of step advance conditions as a 4-byte count plus each condition encoded by
 * FfiConverterTypeStepAdvanceCondition, and reads them back in order.
 */
package uniffi.ferrostar;

import kotlin.collections.CollectionsKt;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public final class FfiConverterSequenceTypeStepAdvanceCondition implements FfiConverterRustBuffer<List<? extends StepAdvanceCondition>> {
    public static final FfiConverterSequenceTypeStepAdvanceCondition INSTANCE = new FfiConverterSequenceTypeStepAdvanceCondition();

    private FfiConverterSequenceTypeStepAdvanceCondition() {
    }

    /**
     * Sizes are summed element by element; two conditions of 8 and 12 bytes give 24 in total with
     * the prefix.
     */
    @Override
    public long allocationSize_I7RO_PI(List<? extends StepAdvanceCondition> value) {
        List<Long> entries = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(value, 10));

        for (StepAdvanceCondition it : value) {
            long alloc = FfiConverterTypeStepAdvanceCondition.INSTANCE.allocationSize_I7RO_PI(it);
            entries.add(Long.valueOf(alloc));
        }

        // 4 extra bytes for the length prefix
        return CollectionsKt.sumOfLong(entries) + 4;
    }

    @Override
    public void write(List<? extends StepAdvanceCondition> value, ByteBuffer buf) {
        buf.putInt(value.size());

        // Elements are written in list order, the order in which read restores them.
        for (StepAdvanceCondition it : value) {
            FfiConverterTypeStepAdvanceCondition.INSTANCE.write(it, buf);
        }

    }

    @Override
    public List<StepAdvanceCondition> read(ByteBuffer buf) {
        int len = buf.getInt();
        // The list is sized from the decoded count, and a negative count makes the ArrayList
        // constructor throw IllegalArgumentException before any element is read.
        List<StepAdvanceCondition> list = new ArrayList<>(len);

        for (int i = 0; i < len; ++i) {
            list.add(FfiConverterTypeStepAdvanceCondition.INSTANCE.read(buf));
        }

        return list;
    }
}
