package app.car;

import app.encoding.EnumSupport;

public enum TurnDirection {
    LEFT,
    RIGHT,
    STRAIGHT,
    UTURN;

    private static final Y3.a_2 entries;

    static {
        // Entries are built once, in declaration order, from values().
        TurnDirection[] values = values();
        entries = EnumSupport.entriesOf(values);
    }
}
