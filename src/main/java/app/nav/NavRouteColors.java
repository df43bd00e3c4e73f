/*
 * Immutable value of four int colors with field-by-field equality and a 31-based hash folded in
 * the order line, casing, glow, travelled.
 */
package app.nav;

import app.util.HashCombiner;

/** Route line colors: the line, its casing, its glow and the travelled part. */
public final class NavRouteColors {
    public final int lineColor;
    public final int casingColor;
    public final int glowColor;
    public final int travelledColor;

    public NavRouteColors(int lineColor, int casingColor, int glowColor, int travelledColor) {
        this.lineColor = lineColor;
        this.casingColor = casingColor;
        this.glowColor = glowColor;
        this.travelledColor = travelledColor;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof NavRouteColors)) {
            return false;
        }
        NavRouteColors that = (NavRouteColors) other;
        return lineColor == that.lineColor
                && casingColor == that.casingColor
                && glowColor == that.glowColor
                && travelledColor == that.travelledColor;
    }

    @Override
    public int hashCode() {
        // Integer.hashCode returns the value itself, so the seed is lineColor times 31; casing and
        // glow are then folded in through HashCombiner.combineInt.
        int result = Integer.hashCode(lineColor) * 31;
        result = HashCombiner.combineInt(casingColor, result, 31);
        result = HashCombiner.combineInt(glowColor, result, 31);
        // travelledColor is added last without a further multiply, so two instances differing only
        // there get hashes that differ by exactly that difference.
        return Integer.hashCode(travelledColor) + result;
    }

    @Override
    public String toString() {
        return "NavRouteColors(line=" + lineColor +
                ", casing=" + casingColor +
                ", glow=" + glowColor +
                ", travelled=" + travelledColor + ")";
    }
}
