/*
 * Four turn directions; TurnSwitchMaps maps each ordinal to a case number from 1 to 4.
 */
package app.car;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum TurnDirection {
    LEFT,
    RIGHT,
    STRAIGHT,
    UTURN;

    private static final EnumEntries entries;

    static {
        TurnDirection[] values = values();
        entries = EnumEntriesKt.enumEntries(values);
    }
}
