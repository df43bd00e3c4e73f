/*
 * Read-only list cursor over an ImmutableList: index holds the position next() will read, rising
 * on next and falling on previous, while add and set throw UnsupportedOperationException.
 */
package app.encoding;

import com.google.common.base.Preconditions;
import com.google.common.collect.UnmodifiableIterator;

import java.util.ListIterator;
import java.util.NoSuchElementException;

public final class ImmutableListIterator extends UnmodifiableIterator implements ListIterator {
    public final ImmutableList list;
    /**
     * Captured once in the constructor, after the start position has been checked against it.
     */
    public final int size;
    public int index;

    public ImmutableListIterator(ImmutableList list, int position) {
        super();
        int size = list.size();
        Preconditions.checkPositionIndex(position, size);
        this.size = size;
        this.index = position;
        this.list = list;
    }

    public final Object getElement(int elementIndex) {
        return this.list.get(elementIndex);
    }

    @Override
    public final void add(Object element) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean hasNext() {
        return this.index < this.size;
    }

    @Override
    public final boolean hasPrevious() {
        return this.index > 0;
    }

    @Override
    public final Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        // Reads the element at index, then advances past it.
        return getElement(this.index++);
    }

    @Override
    public final int nextIndex() {
        return this.index;
    }

    @Override
    public final Object previous() {
        if (this.index <= 0) {
            throw new NoSuchElementException();
        }
        // Steps back before reading, so next followed by previous returns the same element: from
        // index 2, next returns element 2, and previous then returns element 2 again.
        int previousPosition = this.index - 1;
        this.index = previousPosition;
        return getElement(previousPosition);
    }

    @Override
    public final int previousIndex() {
        return this.index - 1;
    }

    @Override
    public final void set(Object element) {
        throw new UnsupportedOperationException();
    }
}
