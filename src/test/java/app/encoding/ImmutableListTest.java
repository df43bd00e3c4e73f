/*
 * Tests the bundled immutable list by building it the way its factory does. The varargs array is
 * cloned, checked for nulls element by element, then wrapped by fromArray with its length. The
 * first test slices a five-element list twice and walks it forwards and backwards. It also checks
 * reads, equality and hash codes against JDK lists, and that writes are refused. The second test
 * checks the message for a null element, and that no elements give the shared empty list and
 * iterator.
 */
package app.encoding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

import org.junit.Test;

/**
 * The bundled Guava list, made as Guava's factories make it (the elements checked for nulls, then
 * wrapped): reading, sub-lists, iteration, and nulls refused.
 */
public class ImmutableListTest {
    /** As ImmutableList.copyOf(Object[]) does it. */
    private static ImmutableList copyOf(Object... elements) {
        // Cloning keeps the list off the caller's varargs array, so later writes to that array
        // cannot change the list.
        Object[] copy = elements.clone();
        // The whole copy is scanned; a null at index 2 throws with the message "at index 2", as
        // the second test checks.
        NullChecks.requireNonNullElements(copy.length, copy);
        return ImmutableList.fromArray(copy.length, copy);
    }

    @Test
    public void readsSlicesAndIterates() {
        ImmutableList list = copyOf("a", "b", "c", "d", "e");

        // subList(1, 4) of a..e gives b, c, d, and subList(1, 3) of that gives c, d, which starts
        // at offset 2 of the backing array; inner.start() reports that offset.
        ImmutableList middle = list.subList(1, 4);
        ImmutableList inner = middle.subList(1, 3);
        List<Object> walked = new ArrayList<>();
        for (Object element : middle) {
            walked.add(element);
        }
        // Starting at 5, the size, puts the cursor after the last element, so previous() yields e
        // first and a last.
        ListIterator back = list.listIterator(5);
        List<Object> backwards = new ArrayList<>();
        while (back.hasPrevious()) {
            backwards.add(back.previous());
        }

        assertEquals("c", list.get(2));
        assertEquals(List.of("b", "c", "d"), middle);
        // Equality is checked against a LinkedList and the hash code against List.of, so a slice
        // must keep the List contract for any other list type.
        assertEquals(new LinkedList<>(List.of("c", "d")), inner);
        assertEquals(List.of("c", "d").hashCode(), inner.hashCode());
        assertEquals(2, inner.start());
        assertEquals(List.of("b", "c", "d"), walked);
        assertEquals(List.of("e", "d", "c", "b", "a"), backwards);
        assertEquals(3, list.indexOf("d"));
        // Indexes are relative to the slice: c is at 2 in the full list but at 1 in middle.
        assertEquals(1, middle.lastIndexOf("c"));
        assertFalse(list.contains(null));
        // A full-range slice is the list itself, and an empty range is the shared EMPTY, so
        // neither case makes a new wrapper.
        assertSame(list, list.subList(0, 5));
        assertSame(ArrayBackedList.EMPTY, list.subList(2, 2));
        assertThrows(IndexOutOfBoundsException.class, () -> middle.get(3));
        assertThrows(UnsupportedOperationException.class, () -> list.set(0, "z"));
        assertThrows(UnsupportedOperationException.class, () -> list.add("f"));
        assertThrows(UnsupportedOperationException.class, () -> list.iterator().remove());
    }

    @Test
    public void nullElementsAreRefusedAndNoElementsAreTheEmptyList() {
        NullPointerException refused = assertThrows(NullPointerException.class, () -> copyOf("a", "b", null, "d"));
        ImmutableList none = copyOf();

        assertEquals("at index 2", refused.getMessage());
        assertSame(ArrayBackedList.EMPTY, none);
        assertSame(ImmutableList.EMPTY_ITERATOR, none.iterator());
    }
}
