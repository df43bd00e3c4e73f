/*
 * Immutable left, top, right and bottom insets stored as doubles, with ZERO as a shared all-zero
 * instance and equality by value.
 */
package app.nav;

import app.util.HashCombiner;

public final class Insets {
    public static final Insets ZERO = new Insets(0.0d, 0.0d, 0.0d, 0.0d);

    public final double left;

    public final double top;

    public final double right;

    public final double bottom;

    public Insets(double left, double top, double right, double bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Insets)) {
            return false;
        }
        Insets other = (Insets) o;
        // Unlike ==, Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0,
        // which keeps equals consistent with Double.hashCode.
        if (Double.compare(this.left, other.left) != 0) {
            return false;
        }
        if (Double.compare(this.top, other.top) != 0) {
            return false;
        }
        if (Double.compare(this.right, other.right) != 0) {
            return false;
        }
        return Double.compare(this.bottom, other.bottom) == 0;
    }

    @Override
    public final int hashCode() {
        return Double.hashCode(this.bottom) + HashCombiner.combineDouble(this.right, HashCombiner.combineDouble(this.top, Double.hashCode(this.left) * 31, 31), 31);
    }

    @Override
    public final String toString() {
        return "Insets(left=" + this.left + ", top=" + this.top + ", right=" + this.right + ", bottom=" + this.bottom + ')';
    }
}
