/*
 * Orders kotlin Pairs by their Boolean second element through compareValues, where null sorts
 * before false and false sorts before true.
 */
package app.car;

import java.util.Comparator;

import kotlin.Pair;
import kotlin.comparisons.ComparisonsKt;

public final class PairBooleanComparator implements Comparator<Pair> {
    @Override public final int compare(Pair a, Pair b) {
        return ComparisonsKt.compareValues((Boolean) a.getSecond(), (Boolean) b.getSecond());
    }
}
