package app.nav;

import app.encoding.EnumSupport;

/**
 * Outcome of a playback attempt.
 */
public enum PlaybackResult {
    PLAYED,
    CANCELLED,
    UNPLAYABLE,
    BROKEN;

    /**
     * Built once from values(), in declaration order.
     */
    private static final Y3.a_2 ENTRIES = EnumSupport.entriesOf(values());
}
