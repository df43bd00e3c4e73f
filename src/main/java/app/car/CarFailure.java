/*
 * Immutable pair of a failure kind and a message, with value equality, hashing and a readable
 * form; CarNavController.getStatus builds one from localized text.
 */
package app.car;

import kotlin.jvm.internal.Intrinsics;

/** Failure kind and message for the car app. */

public final class CarFailure {
    public final String kind;
    public final String message;

    public CarFailure(String kind, String message) {
        this.kind = kind;
        this.message = message;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CarFailure)) {
            return false;
        }
        CarFailure carFailure = (CarFailure) other;
        // Intrinsics.areEqual tolerates nulls, comparing kind first and message only when kinds
        // match.
        if (!Intrinsics.areEqual(this.kind, carFailure.kind)) {
            return false;
        }
        return Intrinsics.areEqual(this.message, carFailure.message);
    }

    /**
     * Computes 31 times the kind hash plus the message hash; both fields must be non-null here
     * because hashCode is called on each directly.
     */
    public final int hashCode() {
        return (this.kind.hashCode() * 31) + this.message.hashCode();
    }

    public final String toString() {
        return "CarFailure(kind=" + this.kind + ", message=" + this.message + ")";
    }
}
