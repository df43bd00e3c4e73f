/*
 * Maps a nullable UserLocation to and from a buffer. A single byte marks absence (0) or presence
 * (1), and a present value's bytes come from FfiConverterTypeUserLocation right after it.
 * allocationSize_I7RO_PI reports how many bytes write will emit.
 */
package uniffi.ferrostar;

import java.nio.ByteBuffer;

public final class FfiConverterOptionalTypeUserLocation implements FfiConverterRustBuffer<UserLocation> {
    public static final FfiConverterOptionalTypeUserLocation INSTANCE = new FfiConverterOptionalTypeUserLocation();

    private FfiConverterOptionalTypeUserLocation() {
    }

    @Override
    public long allocationSize_I7RO_PI(UserLocation userLocation) {
        if (userLocation == null) {
            return 1L;
        }
        return FfiConverterTypeUserLocation.INSTANCE.allocationSize_I7RO_PI(userLocation) + 1;
    }

    @Override
    public UserLocation read(ByteBuffer byteBuffer) {
        return byteBuffer.get() == 0 ? null : FfiConverterTypeUserLocation.INSTANCE.read(byteBuffer);
    }

    @Override
    public void write(UserLocation userLocation, ByteBuffer byteBuffer) {
        if (userLocation == null) {
            // Null writes just the 0 tag with no payload, matching the size of 1 reported for
            // null.
            byteBuffer.put((byte) 0);
            return;
        }
        byteBuffer.put((byte) 1);
        FfiConverterTypeUserLocation.INSTANCE.write(userLocation, byteBuffer);
    }
}
