/*
 * Immutable value holding a delay in milliseconds. Equality, hash and text all come from that
 * single field.
 */
package app.nav;

public final class LaterDelay {

    public final long delayMs;

    public LaterDelay(long delayMs) {
        this.delayMs = delayMs;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        return !(object instanceof LaterDelay) ? false : this.delayMs == ((LaterDelay) object).delayMs;
    }

    @Override
    public final int hashCode() {
        return Long.hashCode(this.delayMs);
    }

    @Override
    public final String toString() {
        return "Later(delayMs=" + this.delayMs + ")";
    }
}
