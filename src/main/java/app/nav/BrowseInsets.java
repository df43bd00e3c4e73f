/*
 * Immutable value of four double insets, compared and hashed field by field.
 */
package app.nav;

public final class BrowseInsets {
    /**
     * Shared instance with every inset at zero.
     */
    public static final BrowseInsets ZERO = new BrowseInsets(0.0, 0.0, 0.0, 0.0);
    public final double top;
    public final double left;
    public final double bottom;
    public final double right;

    public BrowseInsets(double top, double left, double bottom, double right) {
        super();
        this.top = top;
        this.left = left;
        this.bottom = bottom;
        this.right = right;
    }

    /**
     * Double.compare treats NaN as equal to NaN and keeps 0.0 and -0.0 apart, unlike ==.
     */
    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof BrowseInsets)) {
            return false;
        }
        BrowseInsets insets = (BrowseInsets) other;
        if (Double.compare(this.top, insets.top) != 0) {
            return false;
        }
        if (Double.compare(this.left, insets.left) != 0) {
            return false;
        }
        if (Double.compare(this.bottom, insets.bottom) != 0) {
            return false;
        }
        if (Double.compare(this.right, insets.right) != 0) {
            return false;
        }
        return true;
    }

    /**
     * Standard 31-multiplier combination. Double.hashCode agrees with Double.compare, so equal
     * insets always hash the same.
     */
    @Override
    public final int hashCode() {
        return (((((java.lang.Double.hashCode(this.top) * 31) + java.lang.Double.hashCode(this.left)) * 31) +
                java.lang.Double.hashCode(this.bottom)) * 31 + java.lang.Double.hashCode(this.right));
    }

    @Override
    public final String toString() {
        return "BrowseInsets(top=" + this.top + ", left=" + this.left + ", bottom=" + this.bottom + ", right=" + this.right + ')';
    }
}
