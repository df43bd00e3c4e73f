/*
 * Read-only window over another ImmutableList that stores just the source, a start offset and a
 * length, and translates each index by the offset.
 */
package app.encoding;

import com.google.common.base.Preconditions;

public final class ImmutableSubList extends ImmutableList {
    public final transient int length;
    public final transient int offset;
    public final ImmutableList source;

    public ImmutableSubList(ImmutableList source, int offset, int length) {
        this.source = source;
        this.offset = offset;
        this.length = length;
    }

    @Override
    public final Object get(int index) {
        Preconditions.checkElementIndex(index, this.length);
        // Bounds come from length, not from the source: with offset 2 and length 3, get(3) is
        // rejected even though source index 5 may exist.
        return this.source.get(this.offset + index);
    }

    @Override
    public final int end() {
        return this.source.start() + this.offset + this.length;
    }

    @Override
    public final int start() {
        return this.source.start() + this.offset;
    }

    @Override
    public final Object[] internalArray() {
        return this.source.internalArray();
    }

    @Override
    public final ImmutableList subList(int fromIndex, int toIndex) {
        Preconditions.checkPositionIndexes(fromIndex, toIndex, this.length);
        int base = this.offset;
        // Re-slices the source with shifted bounds instead of wrapping this view: subList(1, 2) on
        // a view with offset 3 becomes source.subList(4, 5).
        return this.source.subList(fromIndex + base, toIndex + base);
    }

    @Override
    public final int size() {
        return this.length;
    }
}
