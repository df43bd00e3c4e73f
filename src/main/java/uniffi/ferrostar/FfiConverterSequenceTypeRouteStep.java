/*
 * Converts a list of route steps to and from a byte buffer as a 4-byte element count followed by
 * each step encoded in turn by FfiConverterTypeRouteStep, so write and read must keep the same
 * order.
 */
package uniffi.ferrostar;

import kotlin.collections.CollectionsKt;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public final class FfiConverterSequenceTypeRouteStep implements FfiConverterRustBuffer<List<RouteStep>> {
    public static final FfiConverterSequenceTypeRouteStep INSTANCE = new FfiConverterSequenceTypeRouteStep();

    private FfiConverterSequenceTypeRouteStep() {
    }

    /**
     * Sums the per-step sizes: an empty list needs just 4 bytes, and steps sized 10, 20 and 5 need
     * 39.
     */
    @Override
    public long allocationSize_I7RO_PI(List<RouteStep> value) {
        List<Long> entries = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(value, 10));

        for (RouteStep it : value) {
            long alloc = FfiConverterTypeRouteStep.INSTANCE.allocationSize_I7RO_PI(it);
            entries.add(Long.valueOf(alloc));
        }

        // 4 extra bytes for the length prefix
        return CollectionsKt.sumOfLong(entries) + 4;
    }

    @Override
    public void write(List<RouteStep> value, ByteBuffer buf) {
        buf.putInt(value.size());

        for (RouteStep it : value) {
            FfiConverterTypeRouteStep.INSTANCE.write(it, buf);
        }

    }

    @Override
    public List<RouteStep> read(ByteBuffer buf) {
        int len = buf.getInt();
        // A negative count makes this ArrayList constructor throw IllegalArgumentException.
        List<RouteStep> list = new ArrayList<>(len);

        for (int i = 0; i < len; ++i) {
            list.add(FfiConverterTypeRouteStep.INSTANCE.read(buf));
        }

        return list;
    }
}
