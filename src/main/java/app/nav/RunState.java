/*
 * Enum of three run states, IDLE, STARTING and RUNNING, with entries cached for Kotlin.
 */
package app.nav;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum RunState {
    IDLE,
    STARTING,
    RUNNING;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
