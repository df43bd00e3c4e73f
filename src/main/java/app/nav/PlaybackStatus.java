package app.nav;

import app.encoding.EnumSupport;

import kotlin.enums.EnumEntries;

public enum PlaybackStatus {
    PLAYED,
    CANCELLED,
    NOT_STARTED,
    BROKEN;

    /**
     * Entries list built once from values() when the class loads.
     */
    private static final EnumEntries $ENTRIES = EnumSupport.entriesOf(values());
}
