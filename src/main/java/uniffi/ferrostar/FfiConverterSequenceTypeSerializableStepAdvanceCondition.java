/*
 * Encodes a list of serializable step advance conditions as a 4-byte count, then each element back
 * to back through FfiConverterTypeSerializableStepAdvanceCondition, and decodes the same layout in
 * the same order.
 */
package uniffi.ferrostar;

import kotlin.collections.CollectionsKt;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * The element type is a wildcard so lists of any subtype can be written, while read always builds
 * a plain list of the base type.
 */
public final class FfiConverterSequenceTypeSerializableStepAdvanceCondition implements FfiConverterRustBuffer<List<? extends SerializableStepAdvanceCondition>> {
    public static final FfiConverterSequenceTypeSerializableStepAdvanceCondition INSTANCE = new FfiConverterSequenceTypeSerializableStepAdvanceCondition();

    private FfiConverterSequenceTypeSerializableStepAdvanceCondition() {
    }

    @Override
    public long allocationSize_I7RO_PI(List<? extends SerializableStepAdvanceCondition> value) {
        List<Long> entries = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(value, 10));

        for (SerializableStepAdvanceCondition it : value) {
            long alloc = FfiConverterTypeSerializableStepAdvanceCondition.INSTANCE.allocationSize_I7RO_PI(it);
            entries.add(Long.valueOf(alloc));
        }

        // 4 extra bytes for the length prefix
        return CollectionsKt.sumOfLong(entries) + 4;
    }

    @Override
    public void write(List<? extends SerializableStepAdvanceCondition> value, ByteBuffer buf) {
        // The count is the number of elements, not bytes, so a reader can only get past the list
        // by decoding each element.
        buf.putInt(value.size());

        for (SerializableStepAdvanceCondition it : value) {
            FfiConverterTypeSerializableStepAdvanceCondition.INSTANCE.write(it, buf);
        }

    }

    @Override
    public List<SerializableStepAdvanceCondition> read(ByteBuffer buf) {
        // Each of the len iterations consumes one element's bytes, leaving buf positioned just
        // past the list.
        int len = buf.getInt();
        List<SerializableStepAdvanceCondition> list = new ArrayList<>(len);

        for (int i = 0; i < len; ++i) {
            list.add(FfiConverterTypeSerializableStepAdvanceCondition.INSTANCE.read(buf));
        }

        return list;
    }
}
