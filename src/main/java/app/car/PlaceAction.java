package app.car;

import app.encoding.u5;

public enum PlaceAction {
    ADD_STOP,
    NAVIGATE;

    /**
     * Constant order fixes ordinals: ADD_STOP is 0 and NAVIGATE is 1.
     */
    private static final Y3.a_2 ENTRIES = u5.a(values());
    public static final PlaceActionCompanion Companion = new PlaceActionCompanion();
}
