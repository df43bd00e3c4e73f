/*
 * Outcome variant carrying the CarFailure behind a refusal, compared and hashed by that failure
 * alone.
 */
package app.car;

import kotlin.jvm.internal.Intrinsics;

public final class Refused implements Outcome {
    public final CarFailure failure;

    public Refused(CarFailure failure) {
        this.failure = failure;
    }

    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof Refused)) return false;
        Refused refused = (Refused) obj;
        return Intrinsics.areEqual(this.failure, refused.failure);
    }

    /**
     * Requires a non-null failure; the constructor does not check it.
     */
    public final int hashCode() {
        return this.failure.hashCode();
    }

    public final String toString() {
        return "Refused(failure=" + this.failure + ")";
    }
}
