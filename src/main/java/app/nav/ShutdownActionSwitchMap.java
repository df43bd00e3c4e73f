/*
 * Builds a table from CarState ordinals to switch case numbers: KEEP maps to 1, SHUT_DOWN to 2 and
 * NOTHING to 3. A constant missing at run time leaves its entry at 0.
 */
package app.nav;

/** Switch table for [ShutdownAction] ordinals. */
public abstract class ShutdownActionSwitchMap {
    public static final int[] $SwitchMap$app$nav$ShutdownAction;

    static {
        int[] table = new int[CarState.values().length];
        try {
            table[CarState.KEEP.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            table[CarState.SHUT_DOWN.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            table[CarState.NOTHING.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$nav$ShutdownAction = table;
    }
}
