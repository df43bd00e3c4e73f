package uniffi.ferrostar;

import R3.n_2;

import S3.o_2;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import app.encoding.U4;

/**
 * Waypoints are written as a 4-byte count followed by each waypoint in list order.
 */
public final class FfiConverterSequenceTypeWaypoint implements FfiConverterRustBuffer<List<Waypoint>> {
    public static final FfiConverterSequenceTypeWaypoint INSTANCE = new FfiConverterSequenceTypeWaypoint();

    private FfiConverterSequenceTypeWaypoint() {
    }

    @Override
    public long allocationSize_I7RO_PI(List<Waypoint> value) {
        // Sized per element because each waypoint's encoded size is computed by its own converter.
        List<n_2> entries = new ArrayList<>(o_2.j(value));

        for (Waypoint it : value) {
            long alloc = FfiConverterTypeWaypoint.INSTANCE.allocationSize_I7RO_PI(it);
            entries.add(new n_2(alloc));
        }

        // 4 extra bytes for the length prefix
        return U4.a(entries) + 4;
    }

    @Override
    public void write(List<Waypoint> value, ByteBuffer buf) {
        buf.putInt(value.size());

        for (Waypoint it : value) {
            FfiConverterTypeWaypoint.INSTANCE.write(it, buf);
        }

    }

    @Override
    public List<Waypoint> read(ByteBuffer buf) {
        int len = buf.getInt();
        // A count of zero returns an empty list; a negative count makes the ArrayList constructor
        // throw.
        List<Waypoint> list = new ArrayList<>(len);

        for (int i = 0; i < len; ++i) {
            list.add(FfiConverterTypeWaypoint.INSTANCE.read(buf));
        }

        return list;
    }
}
