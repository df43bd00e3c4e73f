package app.nav;

import app.encoding.EnumSupport;
import enums.EnumEntries;

public enum NavCameraMode {
    FOLLOW,

    OVERVIEW,

    NONE;

    /**
     * ENTRIES lists the constants in declaration order: FOLLOW, OVERVIEW, NONE.
     */
    private static final EnumEntries ENTRIES = EnumSupport.entriesOf(values());
}
