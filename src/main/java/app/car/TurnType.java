/*
 * Four kinds of turn arrow: ARROW, UTURN, ROUNDABOUT and ARRIVE.
 */
package app.car;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum TurnType {
    ARROW,
    UTURN,
    ROUNDABOUT,
    ARRIVE;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
}
