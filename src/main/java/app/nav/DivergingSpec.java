/*
 * Value holder for a single lateral distance, lateralM, with value equality.
 */
package app.nav;

public final class DivergingSpec {
    public final double lateralM;

    public DivergingSpec(double lateralM) {
        this.lateralM = lateralM;
    }

    @Override
    public final boolean equals(Object obj) {
        // Double.compare makes NaN equal to NaN and 0.0 unequal to -0.0, which matches
        // Double.hashCode, so equal specs hash alike.
        return this == obj || ((obj instanceof DivergingSpec) && Double.compare(this.lateralM, ((DivergingSpec) obj).lateralM) == 0);
    }

    @Override
    public final int hashCode() {
        return Double.hashCode(this.lateralM);
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("Diverging(lateralM=");
        builder.append(this.lateralM);
        builder.append(')');
        return builder.toString();
    }
}
