/*
 * Value holder for one map layer's filter expression and its layout and paint properties, with
 * equality over all three.
 */
package app.nav;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

/**
 * Filter, layout and paint of one truck-restriction map layer.
 */
public final class RestrictionLayer {
    public final String filter;
    public final Object layout;
    public final Object paint;

    /**
     * Only filter may be null here; equals and hashCode check it, while layout and paint are used
     * directly.
     */
    public RestrictionLayer(String filter, Map layout, Map paint) {
        this.filter = filter;
        this.layout = layout;
        this.paint = paint;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof RestrictionLayer) && Intrinsics.areEqual(this.filter, ((RestrictionLayer) obj).filter) && this.layout.equals(((RestrictionLayer) obj).layout) && this.paint.equals(((RestrictionLayer) obj).paint);
    }

    @Override
    public final int hashCode() {
        // Mixes filter, then layout, then paint with factor 31, with a null filter counting as 0.
        return this.paint.hashCode() + ((this.layout.hashCode() + ((this.filter == null ? 0 : this.filter.hashCode()) * 31)) * 31);
    }

    public final String toString() {
        return "RestrictionLayer(filter=" + this.filter + ", layout=" + this.layout + ", paint=" + this.paint + ")";
    }
}
