package app.encoding;

import com.google.common.base.Preconditions;

/**
 * A read-only list over the first size slots of an array. The array is kept, not copied.
 */
public final class ArrayBackedList extends ImmutableList {
    /** The list that every empty list is. */
    public static final ArrayBackedList EMPTY = new ArrayBackedList(new Object[0], 0);

    public final transient Object[] elements;
    public final transient int size;

    public ArrayBackedList(Object[] elements, int size) {
        this.elements = elements;
        this.size = size;
    }

    @Override
    public Object get(int index) {
        Preconditions.checkElementIndex(index, this.size);
        return this.elements[index];
    }

    @Override
    public int size() {
        return this.size;
    }

    @Override
    public Object[] internalArray() {
        return this.elements;
    }

    @Override
    public int start() {
        return 0;
    }

    @Override
    public int end() {
        return this.size;
    }
}
