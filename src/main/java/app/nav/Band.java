/*
 * Immutable value for one distance band: a distance in km with a minimum and maximum zoom.
 * Equality, hash and text form all cover the three fields in declaration order.
 */
package app.nav;

public final class Band {
    public final double km;
    public final double minZoom;
    public final double maxZoom;

    public Band(double km, double minZoom, double maxZoom) {
        this.km = km;
        this.minZoom = minZoom;
        this.maxZoom = maxZoom;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Band)) {
            return false;
        }
        Band o = (Band) other;
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0. This matches
        // Double.hashCode, so equal bands always hash alike.
        if (!(Double.compare(km, o.km) == 0)) {
            return false;
        }
        if (!(Double.compare(minZoom, o.minZoom) == 0)) {
            return false;
        }
        if (!(Double.compare(maxZoom, o.maxZoom) == 0)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Fields are folded with multiplier 31 in declaration order, so swapping minZoom and
        // maxZoom usually changes the hash.
        int result = Double.hashCode(km);
        result = result * 31 + Double.hashCode(minZoom);
        result = result * 31 + Double.hashCode(maxZoom);
        return result;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Band(km=");
        sb.append(km);
        sb.append(", minZoom=");
        sb.append(minZoom);
        sb.append(", maxZoom=");
        sb.append(maxZoom);
        sb.append(")");
        return sb.toString();
    }
}
