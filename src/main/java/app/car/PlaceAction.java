/*
 * Enum of the two place actions ADD_STOP and NAVIGATE, with a cached entries list and a companion
 * object.
 */
package app.car;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PlaceAction {
    ADD_STOP,
    NAVIGATE;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
    public static final PlaceActionCompanion Companion = new PlaceActionCompanion();
}
