/*
 * Builds int tables, once when the class loads, indexed by enum ordinal. Chosen ferrostar
 * constants get fixed case numbers starting at 1, and every other constant reads 0. A switch can
 * index a table with ordinal() and branch on the number, which stays the same if the enum's
 * constants are reordered.
 */
package app.nav;

import uniffi.ferrostar.DrivingSide;
import uniffi.ferrostar.ManeuverModifier;
import uniffi.ferrostar.ManeuverType;

/**
 * Ordinal lookup tables for switching on the ferrostar driving side, maneuver modifier and maneuver
 * type enums.
 */
public abstract class ManeuverEnumMaps {
    public static final int[] $SwitchMap$uniffi$ferrostar$DrivingSide;
    public static final int[] $SwitchMap$uniffi$ferrostar$ManeuverModifier;
    public static final int[] $SwitchMap$uniffi$ferrostar$ManeuverType;

    static {
        // Sized from values(), so every ordinal, listed or not, has a slot that defaults to 0.
        int[] sides = new int[DrivingSide.values().length];
        // Each assignment has its own catch. A constant missing from the linked enum only leaves
        // its slot at 0 and does not stop the class from loading.
        try {
            sides[DrivingSide.LEFT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            sides[DrivingSide.RIGHT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$uniffi$ferrostar$DrivingSide = sides;
        int[] modifiers = new int[ManeuverModifier.values().length];
        try {
            // Five modifier constants get 1 to 5; any others read 0.
            modifiers[ManeuverModifier.LEFT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            modifiers[ManeuverModifier.RIGHT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            modifiers[ManeuverModifier.SHARP_LEFT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            modifiers[ManeuverModifier.SHARP_RIGHT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            modifiers[ManeuverModifier.U_TURN.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$uniffi$ferrostar$ManeuverModifier = modifiers;
        // Eight maneuver types get 1 to 8; any others read 0.
        int[] types = new int[ManeuverType.values().length];
        try {
            types[ManeuverType.ROUNDABOUT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            types[ManeuverType.ROTARY.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            types[ManeuverType.ROUNDABOUT_TURN.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            types[ManeuverType.TURN.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            types[ManeuverType.END_OF_ROAD.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            types[ManeuverType.CONTINUE.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            types[ManeuverType.NEW_NAME.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            types[ManeuverType.ON_RAMP.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$uniffi$ferrostar$ManeuverType = types;
    }
}
