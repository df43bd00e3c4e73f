/*
 * Immutable pair of a double distance value and an int unit code, with value-based equality,
 * hashing and a readable text form.
 */
package app.car;

/** Distance value and unit for the Android Auto screen. */

public final class CarDistance {
    public final double value;
    public final int unit;

    public CarDistance(double value, int unit) {
        this.value = value;
        this.unit = unit;
    }

    /**
     * Values are compared with Double.compare, so NaN equals NaN and 0.0 differs from -0.0, which
     * keeps equals consistent with Double.hashCode in hashCode.
     */
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof CarDistance) {
                CarDistance that = (CarDistance) other;
                return Double.compare(this.value, that.value) == 0 &&
                        this.unit == that.unit;
            }
            return false;
        }
        return true;
    }

    public final int hashCode() {
        return (Double.hashCode(this.value) * 31) +
                Integer.hashCode(this.unit);
    }

    public final String toString() {
        return "CarDistance(value=" + this.value + ", unit=" + this.unit + ")";
    }
}
