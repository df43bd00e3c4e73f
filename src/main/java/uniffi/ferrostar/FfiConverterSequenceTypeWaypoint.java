/*
 * Converts lists of waypoints to and from a buffer: a 4-byte count, then every waypoint written or
 * read by FfiConverterTypeWaypoint.
 */
package uniffi.ferrostar;

import kotlin.collections.CollectionsKt;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public final class FfiConverterSequenceTypeWaypoint implements FfiConverterRustBuffer<List<Waypoint>> {
    public static final FfiConverterSequenceTypeWaypoint INSTANCE = new FfiConverterSequenceTypeWaypoint();

    private FfiConverterSequenceTypeWaypoint() {
    }

    /**
     * The figure covers the whole list: an empty list gives 4, and three waypoints of 16 bytes
     * each give 52.
     */
    @Override
    public long allocationSize_I7RO_PI(List<Waypoint> value) {
        List<Long> entries = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(value, 10));

        for (Waypoint it : value) {
            long alloc = FfiConverterTypeWaypoint.INSTANCE.allocationSize_I7RO_PI(it);
            entries.add(Long.valueOf(alloc));
        }

        // 4 extra bytes for the length prefix
        return CollectionsKt.sumOfLong(entries) + 4;
    }

    @Override
    public void write(List<Waypoint> value, ByteBuffer buf) {
        // The count is written as an int, so buf must have room for it and for every element after
        // it; allocationSize gives that figure.
        buf.putInt(value.size());

        for (Waypoint it : value) {
            FfiConverterTypeWaypoint.INSTANCE.write(it, buf);
        }

    }

    @Override
    public List<Waypoint> read(ByteBuffer buf) {
        int len = buf.getInt();
        List<Waypoint> list = new ArrayList<>(len);

        for (int i = 0; i < len; ++i) {
            list.add(FfiConverterTypeWaypoint.INSTANCE.read(buf));
        }

        return list;
    }
}
