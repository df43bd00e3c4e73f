/*
 * A CarTarget holding a free-text query. CarDestinationParser trims it and caps it at 120
 * characters before building one.
 */
package app.car;

import app.util.HashCombiner;
import kotlin.jvm.internal.Intrinsics;

public final class Search implements CarTarget {
    public final String query;

    public Search(String query) {
        this.query = query;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof Search) && Intrinsics.areEqual(this.query, ((Search) obj).query);
    }

    public final int hashCode() {
        // query must be non-null here, or this call throws.
        return this.query.hashCode();
    }

    public final String toString() {
        return HashCombiner.concat("Search(query=", this.query, ")");
    }
}
