/*
 * Holds an expression body as a raw JSON string; equality and hashing depend only on that string.
 */
package app.nav;

import java.util.Objects;

// A raw JSON expression body.
public final class Expr implements Expression2 {
    public final String json;

    public Expr(String json) {
        this.json = json;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Expr)) return false;
        Expr that = (Expr) other;
        // Compares the text exactly, so two JSON bodies that differ only in spacing or key order
        // are not equal.
        return Objects.equals(this.json, that.json);
    }

    @Override
    public final int hashCode() {
        return json.hashCode();
    }

    @Override
    public final String toString() {
        return "Expr(json=" + json + ")";
    }
}
