package app.nav;

// Maps RunState ordinals to the case numbers used by switches over the state.
public abstract class RunStateSwitchMap {
    public static final int[] $SwitchMap$app$nav$RunState;

    static {
        // Case numbers run in reverse of declaration order. A slot left at 0 means the constant
        // was missing at runtime.
        int[] cases = new int[RunState.values().length];
        try {
            cases[RunState.RUNNING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            cases[RunState.STARTING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            cases[RunState.IDLE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$nav$RunState = cases;
    }
}
