/*
 * Lookup tables from the ordinals of TurnDirection and TurnSharpness to 1-based case numbers, for
 * switching on these enums by integer.
 */
package app.car;

public abstract class TurnSwitchMaps {
    public static final int[] $EnumSwitchMapping$0;
    public static final int[] $EnumSwitchMapping$1;

    static {
        int[] iArr = new int[TurnDirection.values().length];
        // Each entry is set in its own try, so a NoSuchFieldError for one constant leaves its slot
        // 0, which matches no case. Example: STRAIGHT has ordinal 2, so iArr[2] becomes 3.
        try {
            iArr[TurnDirection.LEFT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[TurnDirection.RIGHT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[TurnDirection.STRAIGHT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[TurnDirection.UTURN.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = iArr;
        int[] iArr2 = new int[TurnSharpness.values().length];
        try {
            iArr2[TurnSharpness.SLIGHT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            iArr2[TurnSharpness.NORMAL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            iArr2[TurnSharpness.SHARP.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$1 = iArr2;
    }
}
