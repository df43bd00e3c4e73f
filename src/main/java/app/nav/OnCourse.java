/*
 * Stateless marker value: every OnCourse equals every other, with a fixed hash code and the text
 * "OnCourse".
 */
package app.nav;

import org.jetbrains.annotations.Nullable;

public final class OnCourse {

    public static final OnCourse INSTANCE = new OnCourse();

    @Override
    public final boolean equals(@Nullable Object object) {
        if (this == object) {
            return true;
        }
        return !(object instanceof OnCourse) ? false : true;
    }

    @Override
    public final int hashCode() {
        return -523169523;
    }

    @Override
    public final String toString() {
        return "OnCourse";
    }
}
