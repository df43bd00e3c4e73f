/*
 * GPS effect that reports a loss of position with its reason; two instances are equal when their
 * reasons are the same.
 */
package app.nav;

import kotlin.jvm.internal.Intrinsics;

public final class Lost implements GpsEffect {
    public final GpsLossReason reason;

    public Lost(GpsLossReason reason) {
        // A null reason throws at construction, so equals, hashCode and toString can read it
        // without checks.
        Intrinsics.checkNotNullParameter(reason, "reason");
        this.reason = reason;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        return (other instanceof Lost) && this.reason == ((Lost) other).reason;
    }

    @Override
    public final int hashCode() {
        return this.reason.hashCode();
    }

    public final String toString() {
        return "Lost(reason=" + this.reason + ")";
    }
}
