/*
 * Immutable value of three optional fields: a screen name and two Boolean flags. Any of them may
 * be null, and equality, hashing and text form treat null as a value of its own.
 */
package app.nav;

import kotlin.jvm.internal.Intrinsics;

public final class HealthContext {
    public final String screen;
    public final Boolean carplay;
    public final Boolean tripActive;

    public HealthContext(String screen, Boolean carplay, Boolean tripActive) {
        this.screen = screen;
        this.carplay = carplay;
        this.tripActive = tripActive;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof HealthContext)) {
            return false;
        }
        HealthContext o = (HealthContext) other;
        // Null-safe: two nulls compare equal, while null and a value do not.
        if (!Intrinsics.areEqual(screen, o.screen)) {
            return false;
        }
        if (!Intrinsics.areEqual(carplay, o.carplay)) {
            return false;
        }
        if (!Intrinsics.areEqual(tripActive, o.tripActive)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Null fields add 0, so equal contexts with missing fields still share a hash.
        int result = (screen != null ? screen.hashCode() : 0);
        result = result * 31 + (carplay != null ? carplay.hashCode() : 0);
        result = result * 31 + (tripActive != null ? tripActive.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Missing fields print as null.
        StringBuilder sb = new StringBuilder();
        sb.append("HealthContext(screen=");
        sb.append(screen);
        sb.append(", carplay=");
        sb.append(carplay);
        sb.append(", tripActive=");
        sb.append(tripActive);
        sb.append(")");
        return sb.toString();
    }
}
