/*
 * Four route phases in fixed order, exposed through an entries list built from values() and a
 * shared Companion instance.
 */
package app.car;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum RoutePhase {
    CONTINUE,
    INITIAL,
    PREPARE,
    EXECUTE;

    private static final EnumEntries entries;
    public static final RoutePhaseCompanion Companion = new RoutePhaseCompanion();

    static {
        RoutePhase[] values = values();
        entries = EnumEntriesKt.enumEntries(values);
    }
}
