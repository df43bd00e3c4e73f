/*
 * Turns a route into a fingerprint: its length, then each coordinate's latitude and longitude, are
 * packed as doubles and hashed with SHA-256.
 */
package app.nav;

import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import uniffi.ferrostar.GeographicCoordinate;
import uniffi.ferrostar.Route;

/** A route's identity: the same geometry and length give the same fingerprint. */
public abstract class RouteFingerprint {

    /** SHA-256 of the route's length and coordinates, as lower-case hex. */
    public static String of(Route route) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        List<GeographicCoordinate> geometry = route.getGeometry();
        // 8 bytes for the length plus 16 per coordinate, so the buffer is filled exactly; 3 points
        // need 8 + 48 = 56 bytes.
        ByteBuffer buffer = ByteBuffer.allocate(8 + 16 * geometry.size());
        buffer.putDouble(route.getDistance());
        for (GeographicCoordinate coordinate : geometry) {
            buffer.putDouble(coordinate.getLat());
            buffer.putDouble(coordinate.getLng());
        }
        byte[] hash = digest.digest(buffer.array());
        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            // Each byte gives two hex digits, high nibble first; the 0xf mask removes sign
            // extension, so byte -1 gives "ff".
            hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return hex.toString();
    }
}
