/*
 * Converts java.util.UUID by passing its toString() text to the string converter for every
 * operation, so size, read and write all work on the same text. The read paths parse that text
 * with UUID.fromString, which throws IllegalArgumentException when the text is not a valid UUID.
 */
package uniffi.ferrostar;

import java.nio.ByteBuffer;
import java.util.UUID;

/**
 * A UUID crosses as its canonical string form (8-4-4-4-12 hex digits), through FfiConverterString.
 */
public final class FfiConverterTypeUuid implements FfiConverter<UUID, RustBuffer.ByValue> {
    public static final FfiConverterTypeUuid INSTANCE = new FfiConverterTypeUuid();

    private FfiConverterTypeUuid() {
    }

    @Override
    public UUID lift(RustBuffer.ByValue value) {
        return UUID.fromString(FfiConverterString.INSTANCE.lift(value));
    }

    @Override
    public RustBuffer.ByValue lower(UUID value) {
        return FfiConverterString.INSTANCE.lower(value.toString());
    }

    @Override
    public UUID read(ByteBuffer buf) {
        return UUID.fromString(FfiConverterString.INSTANCE.read(buf));
    }

    @Override
    public long allocationSize_I7RO_PI(UUID value) {
        return FfiConverterString.INSTANCE.allocationSize_I7RO_PI(value.toString());
    }

    @Override
    public void write(UUID value, ByteBuffer buf) {
        FfiConverterString.INSTANCE.write(value.toString(), buf);
    }
}
