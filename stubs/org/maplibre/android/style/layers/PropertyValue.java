// Stand-in for MapLibre's PropertyValue: a style property's name and its value (a plain value or an
// Expression), kept as given.
package org.maplibre.android.style.layers;

import java.util.Arrays;
import java.util.Objects;

public class PropertyValue<T> {
    public final String name;
    public final T value;

    public PropertyValue(String name, T value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public boolean equals(Object other) {
        if (other == null || other.getClass() != getClass()) {
            return false;
        }
        PropertyValue<?> that = (PropertyValue<?>) other;
        return name.equals(that.name) && Objects.deepEquals(value, that.value);
    }

    @Override
    public int hashCode() {
        return name.hashCode() * 31 + Arrays.deepHashCode(new Object[] {value});
    }

    @Override
    public String toString() {
        return name + ": " + (value instanceof Object[] ? Arrays.toString((Object[]) value) : value);
    }
}
