/*
 * Success branch of Result: it pairs a preview id with its route list and uses value equality over
 * both fields, in the style of a data class.
 */
package app.car;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class RoutesResult implements Result {

    public final String previewId;
    public final List routes;

    public RoutesResult(String str, List list) {
        this.previewId = str;
        this.routes = list;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RoutesResult)) {
            return false;
        }
        RoutesResult routesResult = (RoutesResult) obj;
        // Both comparisons tolerate null.
        if (!Intrinsics.areEqual(this.previewId, routesResult.previewId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.routes, routesResult.routes)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Example: previewId hash 1 and routes hash 2 give 1*31 + 2 = 33. A null field throws
        // NullPointerException here.
        return this.routes.hashCode() + (this.previewId.hashCode() * 31);
    }

    public final String toString() {
        return "Routes(previewId=" + this.previewId + ", routes=" + this.routes + ")";
    }
}
