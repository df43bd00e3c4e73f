package app.nav;

// Maps CameraMode ordinals to the case numbers used by switches over the mode.
public abstract class CameraModeSwitchMap {
    public static final int[] $SwitchMap$app$nav$CameraMode;

    static {
        // Sized by the enum as loaded at runtime; a missing constant raises NoSuchFieldError and
        // its slot stays 0.
        int[] cases = new int[CameraMode.values().length];
        try {
            cases[CameraMode.FOLLOW.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            cases[CameraMode.OVERVIEW.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            cases[CameraMode.NONE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$nav$CameraMode = cases;
    }
}
