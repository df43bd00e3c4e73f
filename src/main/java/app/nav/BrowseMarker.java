/*
 * Immutable map marker made of a kind string, a location, a label and an ambient flag, with value
 * equality over all four. Static lists group the known kind strings into warnings, restrictions
 * and roadworks, and allKinds joins them into one list.
 */
package app.nav;

import java.util.ArrayList;
import java.util.List;

import app.util.HashCombiner;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

public final class BrowseMarker {
    public static final List warningKinds = CollectionsKt.listOf(new String[]{"wait", "border", "closed", "works", "lowClearance", "warning", "stop"});
    public static final List roadworksKinds = CollectionsKt.listOf("roadworks");
    public static final List restrictionKinds = CollectionsKt.listOf(new String[]{"parking", "closure"});
    /**
     * The order is warnings, then restrictions, then roadworks, giving ten entries from "wait" to
     * "roadworks"; the cast requires plus to return an ArrayList.
     */
    public static final ArrayList allKinds = (ArrayList) CollectionsKt.plus(CollectionsKt.plus(warningKinds, restrictionKinds), roadworksKinds);
    public final String kind;
    public final GeoPoint at;
    public final String label;
    public final boolean ambient;

    public BrowseMarker(String kind, GeoPoint at, String label, boolean ambient) {
        this.kind = kind;
        this.at = at;
        this.label = label;
        this.ambient = ambient;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof BrowseMarker)) return false;
        BrowseMarker browseMarker = (BrowseMarker) obj;
        return Intrinsics.areEqual(this.kind, browseMarker.kind) && Intrinsics.areEqual(this.at, browseMarker.at) && Intrinsics.areEqual(this.label, browseMarker.label) && this.ambient == browseMarker.ambient;
    }

    @Override
    public final int hashCode() {
        // kind and at are dereferenced directly, so both must be non-null here; kind is folded in
        // first, then at, then label through HashCombiner, and the ambient flag's hash is added
        // last.
        return Boolean.hashCode(this.ambient) + HashCombiner.combine((this.at.hashCode() + (this.kind.hashCode() * 31)) * 31, 31, this.label);
    }

    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder("BrowseMarker(kind=");
        sb.append(this.kind);
        sb.append(", at=");
        sb.append(this.at);
        sb.append(", label=");
        sb.append(this.label);
        sb.append(", ambient=");
        sb.append(this.ambient);
        sb.append(")");
        return sb.toString();
    }
}
