/*
 * Serializes an optional ValhallaRoadClass as one presence byte plus, when the value is not null,
 * the FfiConverterTypeValhallaRoadClass encoding. Size, read and write all follow this two-part
 * layout.
 */
package uniffi.ferrostar;

import java.nio.ByteBuffer;

public final class FfiConverterOptionalTypeValhallaRoadClass implements FfiConverterRustBuffer<ValhallaRoadClass> {
    public static final FfiConverterOptionalTypeValhallaRoadClass INSTANCE = new FfiConverterOptionalTypeValhallaRoadClass();

    private FfiConverterOptionalTypeValhallaRoadClass() {
    }

    @Override
    public long allocationSize_I7RO_PI(ValhallaRoadClass valhallaRoadClass) {
        if (valhallaRoadClass == null) {
            return 1L;
        }
        // If the inner converter reports N bytes, this returns N + 1; null returns 1.
        return FfiConverterTypeValhallaRoadClass.INSTANCE.allocationSize_I7RO_PI(valhallaRoadClass) + 1;
    }

    @Override
    public ValhallaRoadClass read(ByteBuffer byteBuffer) {
        // Reading the tag advances the buffer by one byte, so the inner read begins at the
        // payload.
        return byteBuffer.get() == 0 ? null : FfiConverterTypeValhallaRoadClass.INSTANCE.read(byteBuffer);
    }

    @Override
    public void write(ValhallaRoadClass valhallaRoadClass, ByteBuffer byteBuffer) {
        if (valhallaRoadClass == null) {
            byteBuffer.put((byte) 0);
            return;
        }
        byteBuffer.put((byte) 1);
        FfiConverterTypeValhallaRoadClass.INSTANCE.write(valhallaRoadClass, byteBuffer);
    }
}
