/*
 * Holds a name and a title with value equality, so two items with the same name and title count as
 * the same item.
 */
package app.car;

import kotlin.jvm.internal.Intrinsics;

public final class ResumableItem {
    public final String name;
    public final String title;

    public ResumableItem(String name, String title) {
        this.name = name;
        this.title = title;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ResumableItem)) {
            return false;
        }
        ResumableItem resumableItem = (ResumableItem) other;
        // Both fields must match, and the comparison also handles nulls.
        return Intrinsics.areEqual(this.name, resumableItem.name) && Intrinsics.areEqual(this.title, resumableItem.title);
    }

    @Override
    public final int hashCode() {
        // Combines both fields, so items that are equal always get the same hash.
        return (this.name.hashCode() * 31) + this.title.hashCode();
    }

    @Override
    public final String toString() {
        StringBuilder text = new StringBuilder();
        text.append("CarResumable(name=");
        text.append(this.name);
        text.append(", title=");
        text.append(this.title);
        text.append(')');
        return text.toString();
    }
}
