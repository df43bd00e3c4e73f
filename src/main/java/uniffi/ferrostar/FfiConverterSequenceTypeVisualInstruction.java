/*
 * Moves lists of visual instructions through a byte buffer as a 4-byte count followed by each
 * instruction as FfiConverterTypeVisualInstruction encodes it.
 */
package uniffi.ferrostar;

import kotlin.collections.CollectionsKt;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds no state; callers use the single INSTANCE because the constructor is private.
 */
public final class FfiConverterSequenceTypeVisualInstruction implements FfiConverterRustBuffer<List<VisualInstruction>> {
    public static final FfiConverterSequenceTypeVisualInstruction INSTANCE = new FfiConverterSequenceTypeVisualInstruction();

    private FfiConverterSequenceTypeVisualInstruction() {
    }

    @Override
    public long allocationSize_I7RO_PI(List<VisualInstruction> value) {
        // collectionSizeOrDefault returns the list's size here, so the list of sizes is allocated
        // once at the right capacity.
        List<Long> entries = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(value, 10));

        for (VisualInstruction it : value) {
            long alloc = FfiConverterTypeVisualInstruction.INSTANCE.allocationSize_I7RO_PI(it);
            entries.add(Long.valueOf(alloc));
        }

        // 4 extra bytes for the length prefix
        return CollectionsKt.sumOfLong(entries) + 4;
    }

    @Override
    public void write(List<VisualInstruction> value, ByteBuffer buf) {
        buf.putInt(value.size());

        for (VisualInstruction it : value) {
            FfiConverterTypeVisualInstruction.INSTANCE.write(it, buf);
        }

    }

    @Override
    public List<VisualInstruction> read(ByteBuffer buf) {
        int len = buf.getInt();
        List<VisualInstruction> list = new ArrayList<>(len);

        // Reading stops after len elements, leaving buf at the first byte after the list.
        for (int i = 0; i < len; ++i) {
            list.add(FfiConverterTypeVisualInstruction.INSTANCE.read(buf));
        }

        return list;
    }
}
