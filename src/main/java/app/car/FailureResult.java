/*
 * Failure variant of Reply that carries only a message string, with equality, hashing and text
 * output all driven by that message, so equal messages make equal replies.
 */
package app.car;

import kotlin.jvm.internal.Intrinsics;
import app.util.HashCombiner;

public final class FailureResult implements Reply {

    public final String message;

    public FailureResult(String str) {
        this.message = str;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FailureResult)) {
            return false;
        }
        FailureResult failureResult = (FailureResult) obj;
        // Null-tolerant comparison: two instances both holding null messages count as equal.
        if (!Intrinsics.areEqual(this.message, failureResult.message)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Throws NullPointerException for a null message, even though equals accepts one.
        return this.message.hashCode();
    }

    public final String toString() {
        return HashCombiner.concat("Failure(message=", this.message, ")");
    }
}
