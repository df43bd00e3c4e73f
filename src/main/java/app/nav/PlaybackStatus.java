/*
 * Enum of four playback outcomes, with $ENTRIES caching values() for Kotlin's entries.
 */
package app.nav;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PlaybackStatus {
    PLAYED,
    CANCELLED,
    NOT_STARTED,
    BROKEN;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
