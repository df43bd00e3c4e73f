package app.car;

import app.encoding.u5;

public enum TurnType {
    ARROW,
    UTURN,
    ROUNDABOUT,
    ARRIVE;

    /**
     * Constant order fixes the ordinals that TurnTypeMapping indexes by.
     */
    private static final Y3.a_2 ENTRIES = u5.a(values());
}
