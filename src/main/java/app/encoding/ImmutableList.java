/*
 * Read-only, random-access List base built on size and get. Every mutator throws
 * UnsupportedOperationException, iteration goes through ImmutableListIterator, and subList returns
 * this list, the shared empty list or an ImmutableSubList window. equals and hashCode follow the
 * java.util.List contract, so an instance equals any List holding the same elements in the same
 * order.
 */
package app.encoding;

import com.google.common.base.Preconditions;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

public abstract class ImmutableList extends ImmutableCollectionBase implements List, RandomAccess {
    /**
     * Returned by listIterator for every empty list, so no iterator is allocated when there is
     * nothing to walk.
     */
    public static final ImmutableListIterator EMPTY_ITERATOR = new ImmutableListIterator(ArrayBackedList.EMPTY, 0);

    public static ArrayBackedList fromArray(int size, Object[] elements) {
        // A size of zero yields the shared EMPTY list whatever the array holds; otherwise the
        // array is wrapped together with that size.
        return size == 0 ? ArrayBackedList.EMPTY : new ArrayBackedList(elements, size);
    }

    @Override
    public final void add(int index, Object element) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean addAll(int index, Collection collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean contains(Object element) {
        return indexOf(element) >= 0;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof List)) {
            return false;
        }
        List list = (List) other;
        int size = size();
        if (size != list.size()) {
            return false;
        }
        // With random access on both sides elements are compared by index; otherwise both lists
        // are walked by iterator, so no repeated get calls are made on a sequential list.
        if (list instanceof RandomAccess) {
            for (int i = 0; i < size; i++) {
                Object mine = get(i);
                Object theirs = list.get(i);
                if (mine != theirs && (mine == null || !mine.equals(theirs))) {
                    return false;
                }
            }
            return true;
        }
        ImmutableListIterator listIterator = listIterator(0);
        Iterator it = list.iterator();
        while (listIterator.hasNext()) {
            if (!it.hasNext()) {
                return false;
            }
            Object next = listIterator.next();
            Object otherNext = it.next();
            if (next != otherNext && (next == null || !next.equals(otherNext))) {
                return false;
            }
        }
        // Equal only if the other list has run out too, with no trailing elements.
        return !it.hasNext();
    }

    /**
     * Copies elements 0 to size-1 into dest from slot 0 and returns the count; dest needs at least
     * size slots or ArrayIndexOutOfBoundsException is thrown.
     */
    @Override
    public int copyIntoArray(Object[] dest) {
        int size = size();
        for (int i = 0; i < size; i++) {
            dest[i] = get(i);
        }
        return size;
    }

    @Override
    public final int hashCode() {
        int size = size();
        int hash = 1;
        for (int index = 0; index < size; index++) {
            // List.hashCode formula starting at 1: for Integers [1, 2] it gives 31*1+1 = 32, then
            // 32*31+2 = 994. A null element would throw NullPointerException here.
            hash = (hash * 31) + get(index).hashCode();
        }
        return hash;
    }

    @Override
    public final int indexOf(Object element) {
        if (element == null) {
            return -1;
        }
        int size = size();
        for (int i = 0; i < size; i++) {
            if (element.equals(get(i))) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public final Iterator iterator() {
        return listIterator(0);
    }

    @Override
    public final int lastIndexOf(Object element) {
        if (element == null) {
            return -1;
        }
        // Scans from the end so the last equal element wins, e.g. [a, b, a] gives 2.
        for (int index = size() - 1; index >= 0; index--) {
            if (element.equals(get(index))) {
                return index;
            }
        }
        return -1;
    }

    @Override
    public final ListIterator listIterator() {
        return listIterator(0);
    }

    @Override
    public final Object remove(int index) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final Object set(int index, Object element) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final ImmutableListIterator listIterator(int index) {
        // Accepts 0 to size inclusive, since a cursor may sit after the last element; for an empty
        // list only 0 passes, and the shared iterator is returned.
        Preconditions.checkPositionIndex(index, size());
        if (isEmpty()) {
            return EMPTY_ITERATOR;
        }
        return new ImmutableListIterator(this, index);
    }

    @Override
    public ImmutableList subList(int fromIndex, int toIndex) {
        // Requires 0 <= fromIndex <= toIndex <= size. On a 5-element list, subList(0, 5) returns
        // this, subList(2, 2) returns EMPTY, and subList(1, 4) returns a view with offset 1 and
        // length 3.
        Preconditions.checkPositionIndexes(fromIndex, toIndex, size());
        int length = toIndex - fromIndex;
        if (length == size()) {
            return this;
        }
        if (length == 0) {
            return ArrayBackedList.EMPTY;
        }
        return new ImmutableSubList(this, fromIndex, length);
    }
}
