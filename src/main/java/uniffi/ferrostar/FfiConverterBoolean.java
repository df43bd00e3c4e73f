/*
 * Converts booleans for the Ferrostar bindings, both as a direct Byte argument and as one byte
 * inside a buffer, through the single shared INSTANCE that the private constructor allows.
 */
package uniffi.ferrostar;

import java.nio.ByteBuffer;

/**
 * A boolean, one byte: 1 for true, 0 for false; any nonzero byte reads as true.
 */
public final class FfiConverterBoolean implements FfiConverter<Boolean, Byte> {
    public static final FfiConverterBoolean INSTANCE = new FfiConverterBoolean();

    private FfiConverterBoolean() {
    }

    @Override
    public Boolean lift(Byte value) {
        // Unboxes value, so a null Byte throws NullPointerException.
        return value.byteValue() != 0;
    }

    @Override
    public Byte lower(Boolean value) {
        return value.booleanValue() ? (byte) 1 : (byte) 0;
    }

    @Override
    public Boolean read(ByteBuffer buf) {
        return buf.get() != 0;
    }

    @Override
    public long allocationSize_I7RO_PI(Boolean value) {
        return 1L;
    }

    /**
     * A primitive overload that is not part of FfiConverter; it gives the same one byte without
     * boxing.
     */
    public long allocationSize_I7RO_PI_2(boolean value) {
        return 1L;
    }

    @Override
    public void write(Boolean value, ByteBuffer buf) {
        // Advances buf by exactly one byte, matching the allocation size.
        buf.put(value ? (byte) 1 : (byte) 0);
    }
}
