/*
 * Value pairing a list of points with a heavy flag; two values are equal when the lists are equal
 * in order and the flags match.
 */
package app.nav;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class BrowseJam {
    public final List points;
    public final boolean heavy;

    public BrowseJam(List points, boolean heavy) {
        super();
        this.points = points;
        this.heavy = heavy;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof BrowseJam)) {
            return false;
        }
        BrowseJam jam = (BrowseJam) other;
        // Intrinsics.areEqual accepts null on either side, then falls back to the list's own
        // equals.
        if (!Intrinsics.areEqual(this.points, jam.points)) {
            return false;
        }
        if (this.heavy != jam.heavy) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The same 31-based combination, over the list hash and the flag.
        return ((this.points.hashCode() * 31) + java.lang.Boolean.hashCode(this.heavy));
    }

    @Override
    public final String toString() {
        return "BrowseJam(points=" + this.points + ", heavy=" + this.heavy + ')';
    }
}
