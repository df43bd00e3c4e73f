package app.car;

import java.util.Comparator;

import app.basics.KeyValue;
import app.encoding.Booleans;

public final class PairBooleanComparator implements Comparator<KeyValue> {
    /**
     * Both pair values must be Boolean; any other type throws ClassCastException here.
     */
    @Override public final int compare(KeyValue a, KeyValue b) {
        return Booleans.compare((Boolean) a.value, (Boolean) b.value);
    }
}
