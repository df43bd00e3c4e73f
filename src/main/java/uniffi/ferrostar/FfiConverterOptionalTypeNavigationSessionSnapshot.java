/*
 * Transfers an optional NavigationSessionSnapshot through a byte buffer, writing a 0 byte for null
 * or a 1 byte followed by the snapshot as FfiConverterTypeNavigationSessionSnapshot encodes it.
 * read, write and allocationSize_I7RO_PI share this one-byte prefix.
 */
package uniffi.ferrostar;

import java.nio.ByteBuffer;

public final class FfiConverterOptionalTypeNavigationSessionSnapshot implements FfiConverterRustBuffer<NavigationSessionSnapshot> {
    public static final FfiConverterOptionalTypeNavigationSessionSnapshot INSTANCE = new FfiConverterOptionalTypeNavigationSessionSnapshot();

    private FfiConverterOptionalTypeNavigationSessionSnapshot() {
    }

    @Override
    public NavigationSessionSnapshot read(ByteBuffer buf) {
        byte b = buf.get();
        if (b == (byte) 0) {
            return null;
        }
        return FfiConverterTypeNavigationSessionSnapshot.INSTANCE.read(buf);
    }

    @Override
    public long allocationSize_I7RO_PI(NavigationSessionSnapshot value) {
        if (value == null) {
            return 1L;
        } else {
            // The extra 1L covers the tag byte, so a snapshot whose inner size is 200 bytes needs
            // 201.
            return 1L + FfiConverterTypeNavigationSessionSnapshot.INSTANCE.allocationSize_I7RO_PI(value);
        }
    }

    @Override
    public void write(NavigationSessionSnapshot value, ByteBuffer buf) {
        if (value == null) {
            buf.put((byte) 0);
        } else {
            buf.put((byte) 1);
            FfiConverterTypeNavigationSessionSnapshot.INSTANCE.write(value, buf);
        }
    }
}
