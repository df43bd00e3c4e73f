package app.encoding;

import java.util.AbstractCollection;

/**
 * Base of the read-only collections. The mutators of AbstractCollection already refuse: add throws,
 * and the removals go through an iterator whose remove throws.
 */
public abstract class ImmutableCollectionBase extends AbstractCollection {
    /**
     * Writes the elements in order into dest from index 0 and returns how many were written.
     */
    public abstract int copyIntoArray(Object[] dest);

    /**
     * The array that holds the elements, shared with views over a range of it.
     */
    public abstract Object[] internalArray();

    /**
     * Position of the first element in internalArray().
     */
    public abstract int start();

    /**
     * Position after the last element in internalArray().
     */
    public abstract int end();
}
