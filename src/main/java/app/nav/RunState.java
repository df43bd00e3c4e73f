package app.nav;

import app.encoding.EnumSupport;

import kotlin.enums.EnumEntries;

public enum RunState {
    IDLE,
    STARTING,
    RUNNING;

    /**
     * Entries list built once from values() when the class loads.
     */
    private static final EnumEntries $ENTRIES = EnumSupport.entriesOf(values());
}
