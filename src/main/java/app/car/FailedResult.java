/*
 * Failing branch of Result: it carries one CarFailure, and two instances are equal and hash alike
 * exactly when their failures are equal.
 */
package app.car;

import kotlin.jvm.internal.Intrinsics;

public final class FailedResult implements Result {

    public final CarFailure failure;

    public FailedResult(CarFailure carFailure) {
        this.failure = carFailure;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FailedResult)) {
            return false;
        }
        FailedResult failedResult = (FailedResult) obj;
        // Intrinsics.areEqual accepts nulls on either side, so equality never throws.
        if (!Intrinsics.areEqual(this.failure, failedResult.failure)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Unlike equals, this throws NullPointerException when failure is null.
        return this.failure.hashCode();
    }

    public final String toString() {
        return "Failed(failure=" + this.failure + ")";
    }
}
