/*
 * Immutable value pairing a list of lines with a selected index, compared, hashed and printed by
 * both fields.
 */
package app.car;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class CarPreviewLines {
    public final List lines;
    public final int selected;

    public CarPreviewLines(List lines, int selected) {
        this.lines = lines;
        this.selected = selected;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof CarPreviewLines)) return false;
        CarPreviewLines that = (CarPreviewLines) other;
        // Equality accepts a null list through areEqual, but hashCode below dereferences lines, so
        // lines must be non-null before the object is hashed.
        return Intrinsics.areEqual(this.lines, that.lines) && this.selected == that.selected;
    }

    @Override
    public final int hashCode() {
        return (this.lines.hashCode() * 31) + Integer.hashCode(this.selected);
    }

    @Override
    public final String toString() {
        return "CarPreviewLines(lines=" + this.lines + ", selected=" + this.selected + ')';
    }
}
