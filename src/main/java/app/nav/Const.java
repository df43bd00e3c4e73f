/*
 * Wraps a single constant value as an Expression2, with equality, hashing and text all taken from
 * that value alone.
 */
package app.nav;

import java.util.Objects;

public final class Const implements Expression2 {
    public final Object value;

    public Const(Object value) {
        this.value = value;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Const)) {
            return false;
        }
        Const aConst = (Const) other;
        // Uses Objects.equals, so two wrappers around equal values, or two around null, are equal
        // whatever their identity.
        if (!Objects.equals(this.value, aConst.value)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.value.hashCode();
    }

    @Override
    public final String toString() {
        return "Const(value=" + this.value + ")";
    }

}
