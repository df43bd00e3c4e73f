/*
 * Immutable pair of a nullable integer status and a nullable retry delay in seconds, with value
 * equality, hashing and a readable string built from both fields.
 */
package app.nav;

import kotlin.jvm.internal.Intrinsics;

public final class ApiResponse {
    public final Integer status;
    public final Long retryAfterSeconds;

    public ApiResponse(Integer status, Long retryAfterSeconds) {
        this.status = status;
        this.retryAfterSeconds = retryAfterSeconds;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof ApiResponse)) return false;
        ApiResponse response = (ApiResponse) obj;
        return Intrinsics.areEqual(this.status, response.status) && Intrinsics.areEqual(this.retryAfterSeconds, response.retryAfterSeconds);
    }

    @Override
    public final int hashCode() {
        int i = 0;
        // Each null field adds 0, so the hash is 31 × status hash + delay hash; for example status
        // 429 with a 5-second delay gives 31 × 429 + 5 = 13304, and two nulls give 0.
        int hashCode = (this.status == null ? 0 : this.status.hashCode()) * 31;
        if (this.retryAfterSeconds != null) {
            i = this.retryAfterSeconds.hashCode();
        }
        return hashCode + i;
    }

    @Override
    public final String toString() {
        return "Response(status=" + this.status + ", retryAfterSeconds=" + this.retryAfterSeconds + ")";
    }
}
