/*
 * Outcome of screening one location fix: either ACCEPTED, or the first rejection reason that
 * LocationReceiver finds.
 */
package app.nav;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import org.jetbrains.annotations.NotNull;

public enum FixVerdict {

    ACCEPTED,

    NO_ACCURACY,

    INACCURATE,

    TOO_OLD,

    OUT_OF_ORDER,

    GPS_FRESH,

    UNKNOWN_PROVIDER,

    INVALID_COORDINATE;

    @NotNull
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
