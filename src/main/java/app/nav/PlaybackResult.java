/*
 * Four outcome constants with no fields or behaviour of their own.
 */
package app.nav;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Outcome of a playback attempt.
 */
public enum PlaybackResult {
    PLAYED,
    CANCELLED,
    UNPLAYABLE,
    BROKEN;

    /**
     * Wraps values() once for Kotlin's enum entries API.
     */
    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
}
