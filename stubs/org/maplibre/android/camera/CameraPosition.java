// Stand-in for MapLibre's CameraPosition: where the camera looks, how close, how tilted and turned,
// and the padding around the focal area.
package org.maplibre.android.camera;

import java.util.Arrays;
import org.maplibre.android.geometry.LatLng;

public final class CameraPosition {
    public final LatLng target;
    public final double zoom;
    public final double tilt;
    public final double bearing;
    public final double[] padding;

    public CameraPosition(LatLng target, double zoom, double tilt, double bearing, double[] padding) {
        this.target = target;
        this.zoom = zoom;
        this.tilt = tilt;
        this.bearing = bearing;
        this.padding = padding;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof CameraPosition)) {
            return false;
        }
        CameraPosition that = (CameraPosition) other;
        return java.util.Objects.equals(target, that.target) && zoom == that.zoom && tilt == that.tilt
                && bearing == that.bearing && Arrays.equals(padding, that.padding);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(target, zoom, tilt, bearing) * 31 + Arrays.hashCode(padding);
    }

    @Override
    public String toString() {
        return "Target: " + target + ", Zoom:" + zoom + ", Bearing:" + bearing + ", Tilt:" + tilt
                + ", Padding:" + Arrays.toString(padding);
    }

    /** Builds a position; a part left unset (-1, or null) keeps the camera's current value when applied. */
    public static final class Builder {
        private LatLng target;
        private double zoom = -1;
        private double tilt = -1;
        private double bearing = -1;
        private double[] padding;

        public Builder() {
        }

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        public Builder zoom(double zoom) {
            this.zoom = zoom;
            return this;
        }

        public Builder tilt(double tilt) {
            // Kept as given, whereas MapLibre's builder clamps tilt to its allowed range.
            this.tilt = tilt;
            return this;
        }

        public Builder bearing(double bearing) {
            // Kept as given, whereas MapLibre's builder wraps bearing into 0 to 360; here a
            // negative value stays negative and reads as unset.
            this.bearing = bearing;
            return this;
        }

        public Builder padding(double left, double top, double right, double bottom) {
            this.padding = new double[] {left, top, right, bottom};
            return this;
        }

        public CameraPosition build() {
            return new CameraPosition(target, zoom, tilt, bearing, padding);
        }
    }
}
