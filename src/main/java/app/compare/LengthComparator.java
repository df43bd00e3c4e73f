package app.compare;

import java.util.Comparator;
import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * Orders item indices for the browse map's live-traffic budget: items whose flag (read through
 * the lookup) is true first, then the longer path length first. Equal items keep their order.
 */
public final class LengthComparator implements Comparator<Integer> {
    public final Function1 lookup;
    /** Path length of each item, by index. */
    public final List lengths;

    public LengthComparator(Function1 lookup, List lengths) {
        this.lookup = lookup;
        this.lengths = lengths;
    }

    @Override
    public int compare(Integer a, Integer b) {
        boolean flagA = Boolean.TRUE.equals(lookup.invoke(a));
        boolean flagB = Boolean.TRUE.equals(lookup.invoke(b));
        if (flagA != flagB) {
            return flagA ? -1 : 1;
        }
        return Double.compare(((Number) lengths.get(b)).doubleValue(), ((Number) lengths.get(a)).doubleValue());
    }
}
