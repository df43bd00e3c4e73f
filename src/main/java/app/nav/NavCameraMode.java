/*
 * Lists the three navigation camera modes; ENTRIES keeps them in declaration order.
 */
package app.nav;

import kotlin.enums.EnumEntriesKt;
import kotlin.enums.EnumEntries;

public enum NavCameraMode {
    FOLLOW,

    OVERVIEW,

    NONE;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
}
