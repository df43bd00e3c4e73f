/*
 * Value object for one route step: a non-null mode, an optional name and start and end positions
 * startM and endM, with field-wise equality and hashing.
 */
package app.nav;

import app.util.HashCombiner;
import kotlin.jvm.internal.Intrinsics;

public final class RouteStep2 {
    public final double endM;
    public final String mode;
    public final String name;
    public final double startM;

    /**
     * Parameter order is startM, endM, mode, name, unlike the field order; only mode is checked
     * for null.
     */
    public RouteStep2(double startM2, double endM2, String str, String str2) {
        Intrinsics.checkNotNullParameter(str, "mode");
        this.mode = str;
        this.name = str2;
        this.startM = startM2;
        this.endM = endM2;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RouteStep2)) {
            return false;
        }
        RouteStep2 step = (RouteStep2) other;
        if (!Intrinsics.areEqual(this.mode, step.mode)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.name, step.name)) {
            return false;
        }
        // Doubles are compared with Double.compare, so NaN equals NaN and 0.0 differs from -0.0.
        if (Double.compare(this.startM, step.startM) != 0) {
            return false;
        }
        return Double.compare(this.endM, step.endM) == 0;
    }

    @Override
    public final int hashCode() {
        // Combines mode, name, startM and endM in equals order with factor 31; a null name adds 0.
        int hashCode = this.mode.hashCode() * 31;
        String str = this.name;
        int hash = HashCombiner.addDouble(this.startM, (hashCode + (str == null ? 0 : str.hashCode())) * 31, 31);
        return Double.hashCode(this.endM) + hash;
    }

    @Override
    public final String toString() {
        return HashCombiner.of("Step(mode=", this.mode, ", name=", this.name, ", startM=").append(this.startM)
                .append(", endM=").append(this.endM).append(")").toString();
    }
}
