/*
 * Handles a ValhallaLocationSearchFilter that may be null by putting one tag byte first, 0 for
 * null and 1 for a value, and passing the value itself to
 * FfiConverterTypeValhallaLocationSearchFilter. The size method counts the tag, so a buffer sized
 * from it has room for both parts.
 */
package uniffi.ferrostar;

import java.nio.ByteBuffer;

public final class FfiConverterOptionalTypeValhallaLocationSearchFilter implements FfiConverterRustBuffer<ValhallaLocationSearchFilter> {
    public static final FfiConverterOptionalTypeValhallaLocationSearchFilter INSTANCE = new FfiConverterOptionalTypeValhallaLocationSearchFilter();

    private FfiConverterOptionalTypeValhallaLocationSearchFilter() {
    }

    @Override
    public long allocationSize_I7RO_PI(ValhallaLocationSearchFilter valhallaLocationSearchFilter) {
        if (valhallaLocationSearchFilter == null) {
            return 1L;
        }
        return FfiConverterTypeValhallaLocationSearchFilter.INSTANCE.allocationSize_I7RO_PI(valhallaLocationSearchFilter) + 1;
    }

    @Override
    public ValhallaLocationSearchFilter read(ByteBuffer byteBuffer) {
        return byteBuffer.get() == 0 ? null : FfiConverterTypeValhallaLocationSearchFilter.INSTANCE.read(byteBuffer);
    }

    @Override
    public void write(ValhallaLocationSearchFilter valhallaLocationSearchFilter, ByteBuffer byteBuffer) {
        if (valhallaLocationSearchFilter == null) {
            byteBuffer.put((byte) 0);
            return;
        }
        // The tag goes in before the payload because read checks it first; ByteBuffer.put throws
        // if the buffer runs out of room.
        byteBuffer.put((byte) 1);
        FfiConverterTypeValhallaLocationSearchFilter.INSTANCE.write(valhallaLocationSearchFilter, byteBuffer);
    }
}
