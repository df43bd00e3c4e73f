/*
 * Value holder for a browsable route (id, label, point list and selection flag), with equality,
 * hashing and text built field by field.
 */
package app.nav;

import java.util.ArrayList;

import app.util.HashCombiner;

public final class BrowseRoute {
    public final String id;
    public final ArrayList points;
    public final String label;
    public final boolean selected;

    /**
     * The constructor takes label before points, unlike the field order, so positional calls must
     * follow this signature.
     */
    public BrowseRoute(String id, String label, ArrayList points, boolean selected) {
        this.id = id;
        this.points = points;
        this.label = label;
        this.selected = selected;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof BrowseRoute) {
                BrowseRoute other = (BrowseRoute) obj;
                // Points are compared with ArrayList.equals, so the same points in another order
                // make two routes unequal. id, points and label must be non-null here and in
                // hashCode.
                return this.id.equals(other.id) && this.points.equals(other.points) && this.label.equals(other.label) && this.selected == other.selected;
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(this.selected) + HashCombiner.combine((this.points.hashCode() + (this.id.hashCode() * 31)) * 31, 31, this.label);
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("BrowseRoute(id=");
        builder.append(this.id);
        builder.append(", points=");
        builder.append(this.points);
        builder.append(", label=");
        builder.append(this.label);
        builder.append(", selected=");
        builder.append(this.selected);
        builder.append(')');
        return builder.toString();
    }
}
