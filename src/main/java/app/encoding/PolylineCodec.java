package app.encoding;

import app.util.PathBundle;

import java.util.Arrays;

/**
 * Decodes Google's encoded polyline format at six decimal places (polyline6, as the route
 * responses use).
 */
public abstract class PolylineCodec {

    /**
     * The points as a path of latitudes and longitudes, or null when the text is not a polyline (a
     * character outside the format, a value cut off at the end, a coordinate out of range) or
     * holds more than maxPoints points.
     */
    public static PathBundle decode(int maxPoints, String encoded) {
        int length = encoded.length();
        double[] lats = new double[16];
        double[] lngs = new double[16];
        int count = 0;
        int index = 0;
        long lat = 0;
        long lng = 0;
        while (index < length) {
            long[] deltas = new long[2];
            for (int axis = 0; axis < 2; axis++) {
                long result = 0;
                int shift = 0;
                int chunk;
                do {
                    if (index >= length || shift > 60) {
                        return null;
                    }
                    chunk = encoded.charAt(index++) - 63;
                    if (chunk < 0 || chunk > 63) {
                        return null;
                    }
                    result |= (long) (chunk & 0x1F) << shift;
                    shift += 5;
                } while (chunk >= 0x20);
                deltas[axis] = (result & 1) != 0 ? ~(result >> 1) : result >> 1;
            }
            lat += deltas[0];
            lng += deltas[1];
            double latitude = lat / 1e6;
            double longitude = lng / 1e6;
            if (Math.abs(latitude) > 90.0 || Math.abs(longitude) > 180.0 || count >= maxPoints) {
                return null;
            }
            if (count == lats.length) {
                lats = Arrays.copyOf(lats, count * 2);
                lngs = Arrays.copyOf(lngs, count * 2);
            }
            lats[count] = latitude;
            lngs[count] = longitude;
            count++;
        }
        return new PathBundle(Arrays.copyOf(lats, count), Arrays.copyOf(lngs, count), 19, false);
    }
}
