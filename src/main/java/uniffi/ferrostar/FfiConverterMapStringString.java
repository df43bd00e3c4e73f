/*
 * Carries string-to-string maps inside a RustBuffer, delegating each key and value to
 * FfiConverterString so that sizing, writing and reading walk the entries the same way.
 */
package uniffi.ferrostar;

import java.nio.ByteBuffer;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A string map: a four-byte count, then each key followed by its value. Read keeps the order
 * of the entries.
 */
public final class FfiConverterMapStringString implements FfiConverterRustBuffer<Map<String, String>> {
    public static final FfiConverterMapStringString INSTANCE = new FfiConverterMapStringString();

    private FfiConverterMapStringString() {
    }

    @Override
    public Map<String, String> read(ByteBuffer buf) {
        int len = buf.getInt();
        // A negative count cannot come from write, so it is rejected before the loop instead of
        // silently yielding an empty map.
        if (len < 0) {
            throw new IllegalArgumentException("negative map size: " + len);
        }
        Map<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i < len; ++i) {
            String k = FfiConverterString.INSTANCE.read(buf);
            String v = FfiConverterString.INSTANCE.read(buf);
            // A repeated key replaces the earlier value, so the result can hold fewer than len
            // entries.
            map.put(k, v);
        }
        return map;
    }

    @Override
    public long allocationSize_I7RO_PI(Map<String, String> value) {
        // The four bytes hold the entry count, and each key and value then adds its own string
        // size.
        long size = 4L;
        for (Map.Entry<String, String> entry : value.entrySet()) {
            size += FfiConverterString.INSTANCE.allocationSize_I7RO_PI(entry.getKey());
            size += FfiConverterString.INSTANCE.allocationSize_I7RO_PI(entry.getValue());
        }
        return size;
    }

    @Override
    public void write(Map<String, String> value, ByteBuffer buf) {
        // The count comes from value.size(), which equals the number of entries the loop below
        // writes.
        buf.putInt(value.size());
        for (Map.Entry<String, String> entry : value.entrySet()) {
            FfiConverterString.INSTANCE.write(entry.getKey(), buf);
            FfiConverterString.INSTANCE.write(entry.getValue(), buf);
        }
    }
}
