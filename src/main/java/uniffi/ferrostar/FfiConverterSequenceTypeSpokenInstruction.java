/*
 * Reads and writes lists of spoken instructions in the sequence layout: a 4-byte count, then each
 * instruction serialized by FfiConverterTypeSpokenInstruction.
 */
package uniffi.ferrostar;

import kotlin.collections.CollectionsKt;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public final class FfiConverterSequenceTypeSpokenInstruction implements FfiConverterRustBuffer<List<SpokenInstruction>> {
    public static final FfiConverterSequenceTypeSpokenInstruction INSTANCE = new FfiConverterSequenceTypeSpokenInstruction();

    private FfiConverterSequenceTypeSpokenInstruction() {
    }

    /**
     * Gives an allocation size for the whole list by asking the element converter for each
     * instruction's size and adding the results.
     */
    @Override
    public long allocationSize_I7RO_PI(List<SpokenInstruction> value) {
        List<Long> entries = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(value, 10));

        for (SpokenInstruction it : value) {
            long alloc = FfiConverterTypeSpokenInstruction.INSTANCE.allocationSize_I7RO_PI(it);
            entries.add(Long.valueOf(alloc));
        }

        // 4 extra bytes for the length prefix
        return CollectionsKt.sumOfLong(entries) + 4;
    }

    @Override
    public void write(List<SpokenInstruction> value, ByteBuffer buf) {
        // Writing the count first lets read pre-size its list and know when to stop.
        buf.putInt(value.size());

        for (SpokenInstruction it : value) {
            FfiConverterTypeSpokenInstruction.INSTANCE.write(it, buf);
        }

    }

    @Override
    public List<SpokenInstruction> read(ByteBuffer buf) {
        // Elements come back in the order they were written.
        int len = buf.getInt();
        List<SpokenInstruction> list = new ArrayList<>(len);

        for (int i = 0; i < len; ++i) {
            list.add(FfiConverterTypeSpokenInstruction.INSTANCE.read(buf));
        }

        return list;
    }
}
