package app.car;

import app.encoding.EnumSupport;

public enum TurnSharpness {
    SLIGHT,
    NORMAL,
    SHARP;

    private static final Y3.a_2 entries;

    static {
        // Entries are built once, in declaration order, from values().
        TurnSharpness[] values = values();
        entries = EnumSupport.entriesOf(values);
    }
}
