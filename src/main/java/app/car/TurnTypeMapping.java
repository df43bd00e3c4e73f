/*
 * Builds the table once at class load, indexed by each constant's runtime ordinal, so it follows
 * the enum's actual order.
 */
package app.car;

// maps TurnType ordinals to the case numbers used in switches over TurnType
public abstract class TurnTypeMapping {
    public static final int[] $SwitchMap$app$car$TurnType;

    static {
        int[] ordinals = new int[TurnType.values().length];
        // Each entry has its own try, so a constant missing at run time leaves its slot 0 instead
        // of failing the whole table.
        try {
            ordinals[TurnType.ARROW.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[TurnType.UTURN.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[TurnType.ROUNDABOUT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[TurnType.ARRIVE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$app$car$TurnType = ordinals;
    }
}
