/*
 * Three sharpness levels of a turn, mapped by TurnSwitchMaps to case numbers 1 to 3.
 */
package app.car;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum TurnSharpness {
    SLIGHT,
    NORMAL,
    SHARP;

    private static final EnumEntries entries;

    static {
        TurnSharpness[] values = values();
        entries = EnumEntriesKt.enumEntries(values);
    }
}
