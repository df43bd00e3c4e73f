/*
 * Value holder describing one icon layer: an id, an optional include set (only), an exclude set
 * (except), a zoom range and whether icons may overlap, with value equality.
 */
package app.nav;

import java.util.Set;

public final class IconLayerSpec {
    public final String layerId;
    /**
     * Null when the layer has no include set, as in the traffic points and warnings-overview
     * specs. equals and hashCode treat null as a value of its own and hash it as 0.
     */
    public final Set only;
    /**
     * The traffic specs pass an empty set rather than null, and equals and hashCode dereference
     * this field, so it must be non-null.
     */
    public final Set except;
    public final float minZoom;
    public final float maxZoom;
    public final boolean allowOverlap;

    public IconLayerSpec(String layerId, Set only, Set except, float minZoom, float maxZoom, boolean allowOverlap) {
        this.layerId = layerId;
        this.only = only;
        this.except = except;
        this.minZoom = minZoom;
        this.maxZoom = maxZoom;
        this.allowOverlap = allowOverlap;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof IconLayerSpec) {
                IconLayerSpec other = (IconLayerSpec) obj;
                if (this.layerId.equals(other.layerId) && kotlin.jvm.internal.Intrinsics.areEqual(this.only, other.only) && this.except.equals(other.except)) {
                    // Zoom bounds use Float.compare, so NaN equals NaN and 0.0 differs from -0.0,
                    // in line with Float.hashCode.
                    return Float.compare(this.minZoom, other.minZoom) == 0 && Float.compare(this.maxZoom, other.maxZoom) == 0 && this.allowOverlap == other.allowOverlap;
                }
                return false;
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int result = this.layerId.hashCode() * 31;
        Set onlySet = this.only;
        return Boolean.hashCode(this.allowOverlap) + ((Float.hashCode(this.maxZoom) + ((Float.hashCode(this.minZoom) + ((this.except.hashCode() + (((onlySet == null ? 0 : onlySet.hashCode()) + result) * 31)) * 31)) * 31)) * 31);
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("IconLayerSpec(id=");
        builder.append(this.layerId);
        builder.append(", only=");
        builder.append(this.only);
        builder.append(", except=");
        builder.append(this.except);
        builder.append(", minZoom=");
        builder.append(this.minZoom);
        builder.append(", maxZoom=");
        builder.append(this.maxZoom);
        builder.append(", allowOverlap=");
        builder.append(this.allowOverlap);
        builder.append(')');
        return builder.toString();
    }
}
