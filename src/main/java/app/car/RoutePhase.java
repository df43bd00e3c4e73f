package app.car;

import app.encoding.EnumSupport;

public enum RoutePhase {
    CONTINUE,
    INITIAL,
    PREPARE,
    EXECUTE;

    private static final Y3.a_2 entries;
    public static final RoutePhaseCompanion Companion = new RoutePhaseCompanion();

    static {
        // Entries are built once, in declaration order, from values().
        RoutePhase[] values = values();
        entries = EnumSupport.entriesOf(values);
    }
}
